package com.garlevio.android.voicestorm;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide registry of objects that wait for a result delivered by name, such as a login
 * screen waiting for the browser to come back, or the launcher waiting for its start-up job. An
 * object registers while it can receive the result and unregisters when it goes away.
 */
public class AppState {

    private final List<Object> targets = new ArrayList<>();

    /**
     * Adds target once; registering it again changes nothing.
     */
    public void register(Object target) {
        synchronized (targets) {
            if (!targets.contains(target)) {
                targets.add(target);
            }
        }
    }

    public void unregister(Object target) {
        synchronized (targets) {
            targets.remove(target);
        }
    }

    /**
     * The most recently registered target that is an instance of type, or null.
     */
    public <T> T findTarget(Class<T> type) {
        synchronized (targets) {
            for (int i = targets.size() - 1; i >= 0; i--) {
                Object target = targets.get(i);
                if (type.isInstance(target)) {
                    return type.cast(target);
                }
            }
        }
        return null;
    }

    /**
     * A snapshot of the registered targets, oldest first.
     */
    public List<Object> getTargets() {
        synchronized (targets) {
            return new ArrayList<>(targets);
        }
    }
}
