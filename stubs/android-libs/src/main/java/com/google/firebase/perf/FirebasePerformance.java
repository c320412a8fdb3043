/*
 * Small stand-in written for this project for Firebase Performance Monitoring, which is not
 * available here. It offers only the members the app calls.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

/**
 * Hands out named traces. There is no backend to send them to, so a trace only logs its duration.
 */
public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
