package de.bellerel.captaincart.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.h;
import com.google.android.gms.wearable.i;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.n;
import com.google.android.gms.wearable.o;

import java.util.ArrayList;

/**
 * Receives data events from the wearable layer and fans them out to the registered listeners; the
 * listener list is static, so it is shared by every instance of this service.
 */
public class WearableDataService extends o {

    static private ArrayList<DataListener> listeners = new ArrayList<>();

    public interface DataListener {
        public void onData(String path, i data);
    }

    public interface SendResultListener {
        public void onResult(boolean successful);
    }

    public interface NodeCheckListener {
        public void onConnected();

        public void onDisconnected();
    }

    /**
     * Adding the same listener twice has no effect, so each listener sees each event once.
     */
    static public void addListener(DataListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    static public void removeListener(DataListener l) {
        listeners.remove(l);
    }

    @Override
    public void a(k dataEvents) {
        // Every listener gets a freshly built map for the same event, so one listener changing its
        // copy does not affect the others.
        for (DataListener l : listeners) {
            l.onData(dataEvents.a(), i.a(dataEvents.b()));
        }
    }

    /**
     * Runs on a new background thread because connecting and looking up nodes block; the listener
     * is called from that thread, not the UI thread, and may be null.
     */
    public static void sendData(final Context context, final String path, final i data, final SendResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                c client = new c.a(context).a(n.l).b();
                client.b();
                String nodeId = findNodeId(client);
                if (nodeId != null) {
                    // A null data map is passed through as null payload rather than an empty one.
                    n.c.a(client, nodeId, path, data != null ? data.a() : null).a(new h() {
                        @Override
                        public void b(f result) {
                            onSuccess((j.b) result);
                        }

                        public void onSuccess(j.b result) {
                            if (listener != null) {
                                listener.onResult(result.a().e());
                            }
                        }
                        @Override
                        public void a(Status status) {
                            if (listener != null) {
                                listener.onResult(status.e());
                            }
                        }
                    });
                } else if (listener != null) {
                    // With no nearby node nothing is sent and the send is reported as failed.
                    listener.onResult(false);
                }
                // The client is disconnected right after the send is issued, without waiting for
                // its result callback.
                client.c();
            }
        }).start();
    }

    // Returns the id of the first connected node that reports itself as nearby, or null.
    private static String findNodeId(c client) {
        String nodeId = null;
        for (l node : ((m.a) n.d.a(client).a()).b()) {
            if (node.b()) {
                nodeId = node.a();
                break;
            }
        }
        return nodeId;
    }

    /**
     * Checks for a nearby node off the UI thread, then reports back on the activity's UI thread;
     * the listener must not be null.
     */
    public static void checkNodeConnected(final Activity activity, final NodeCheckListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                c client = new c.a(activity).a(n.l).b();
                client.b();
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
                client.c();
            }
        }).start();
    }
}
