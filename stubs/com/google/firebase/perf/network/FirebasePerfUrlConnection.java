package com.google.firebase.perf.network;

import java.net.URLConnection;

/**
 * Stand-in for Firebase Performance's URL-connection instrumentation (com.google.firebase:firebase-perf
 * is not served by the reachable registries). With no Performance backend there is nothing to record,
 * so the connection is handed back unwrapped and works as the caller opened it.
 */
public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return (URLConnection) connection;
    }
}
