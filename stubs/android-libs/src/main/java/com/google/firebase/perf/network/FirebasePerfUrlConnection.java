/*
 * Small stand-in written for this project for Firebase Performance Monitoring, which is not
 * available here. It offers only the members the app calls.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    /**
     * Nothing measures network requests here, so the connection is returned as it is.
     */
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
