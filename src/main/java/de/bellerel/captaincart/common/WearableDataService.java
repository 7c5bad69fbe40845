/*
 * Relays DataMap payloads between this device and a nearby wearable node through the Wearable
 * MessageApi. Incoming messages go to every DataListener in a static list that callers share
 * through addListener and removeListener. sendData and checkNodeConnected each start a new thread
 * that builds its own GoogleApiClient, blocks until it connects, and picks the first nearby node
 * with findNodeId. The node check posts its answer to the activity's UI thread, while the send
 * result goes straight to its listener from the result callback.
 */
package de.bellerel.captaincart.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.concurrent.CopyOnWriteArrayList;

public class WearableDataService extends WearableListenerService {

    /**
     * Static, so every service instance and every caller shares one list. Copy-on-write lets other
     * threads add or remove listeners while onMessageReceived is iterating.
     */
    static private CopyOnWriteArrayList<DataListener> listeners = new CopyOnWriteArrayList<>();

    public interface DataListener {
        public void onData(String path, DataMap data);
    }

    public interface SendResultListener {
        public void onResult(boolean successful);
    }

    public interface NodeCheckListener {
        public void onConnected();

        public void onDisconnected();
    }

    /**
     * The contains check, which uses the listener's equals, keeps a listener from being registered
     * twice and so getting each message twice.
     */
    static public void addListener(DataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing. The static list keeps a strong
     * reference to each listener until it is removed here.
     */
    static public void removeListener(DataListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Every listener gets a freshly built map for the same event, so one listener changing its
        // copy does not affect the others. The list's iterator walks a snapshot, so a listener may
        // remove itself while it handles the event.
        for (DataListener listener : listeners) {
            listener.onData(messageEvent.getPath(), DataMap.fromByteArray(messageEvent.getData()));
        }
    }

    /**
     * Returns at once and does the work on a new thread. Both data and listener may be null: null
     * data sends a null payload, and a null listener gets no result.
     */
    public static void sendData(final Context context, final String path, final DataMap data, final SendResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
                // Blocks only the background thread, which is why the connect and node lookup are
                // kept off the caller's thread.
                client.blockingConnect();
                String nodeId = findNodeId(client);
                if (nodeId != null) {
                    // The payload is the DataMap's byte form, which onMessageReceived on the
                    // receiving side turns back into a map with DataMap.fromByteArray.
                    Wearable.MessageApi.sendMessage(client, nodeId, path, data != null ? data.toByteArray() : null).setResultCallback(new ResultCallbacks<MessageApi.SendMessageResult>() {
                        @Override
                        public void onSuccess(MessageApi.SendMessageResult result) {
                            client.disconnect();
                            if (listener != null) {
                                listener.onResult(result.getStatus().isSuccess());
                            }
                        }
                        @Override
                        public void onFailure(Status status) {
                            client.disconnect();
                            if (listener != null) {
                                // onFailure gets a failed status, so the listener receives false
                                // here.
                                listener.onResult(status.isSuccess());
                            }
                        }
                    });
                } else if (listener != null) {
                    // With no nearby node, no send is attempted and the result is false.
                    listener.onResult(false);
                }
                // A send under way keeps the client connected until its result has come.
                if (nodeId == null) client.disconnect();
            }
        }).start();
    }

    // Returns the id of the first connected node that reports itself as nearby, or null.
    private static String findNodeId(GoogleApiClient client) {
        String nodeId = null;
        // await blocks until the node list arrives, and the first nearby node in the returned
        // order wins.
        for (Node node : Wearable.NodeApi.getConnectedNodes(client).await().getNodes()) {
            if (node.isNearby()) {
                nodeId = node.getId();
                break;
            }
        }
        return nodeId;
    }

    /**
     * The listener must not be null, because one of its two methods is always called, on the UI
     * thread.
     */
    public static void checkNodeConnected(final Activity activity, final NodeCheckListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GoogleApiClient client = new GoogleApiClient.Builder(activity).addApi(Wearable.API).build();
                client.blockingConnect();
                if (findNodeId(client) != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnected();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDisconnected();
                        }
                    });
                }
                // The client is disconnected right after the callback is posted, possibly before
                // it runs; the posted callbacks do not use the client.
                client.disconnect();
            }
        }).start();
    }
}
