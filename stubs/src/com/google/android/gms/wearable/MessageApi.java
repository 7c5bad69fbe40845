/*
 * Stand-in for the message API (not this project's code): a message sent to the loopback node is
 * delivered on the main thread to the WearableListenerService that the running app's manifest
 * declares; see Wearable.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class MessageApi {
    public interface SendMessageResult extends Result {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        final Status status = NodeApi.LOOPBACK_ID.equals(nodeId) ? Status.SUCCESS : new Status(4000);
        if (status.isSuccess()) {
            final MessageEvent event = new MessageEvent(path, data);
            // Here the message reaches a new instance of this app's own listener service, made by
            // reflection with no context and no onCreate. The library instead delivers it to the
            // listener on the receiving node.
            final WearableListenerService service = findListenerService(client.getContext());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    service.onMessageReceived(event);
                }
            });
        }
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    private static WearableListenerService findListenerService(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services) {
                Class<?> type = Class.forName(info.name);
                if (WearableListenerService.class.isAssignableFrom(type)) {
                    return (WearableListenerService) type.newInstance();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("no wearable listener service in the manifest", e);
        }
        throw new IllegalStateException("no wearable listener service in the manifest");
    }
}
