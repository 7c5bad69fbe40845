/*
 * Stand-in for the Play services wearable data layer (not this project's code). These machines
 * have no watch and no Play services host, so the data layer is a loopback: one paired node,
 * which hands every message sent to it to the WearableListenerService of the running app.
 * The system property wearable.connected=false makes the node list empty (no watch paired).
 */
package com.google.android.gms.wearable;

public class Wearable {
    public static final Object API = new Object();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
}
