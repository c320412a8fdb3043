/*
 * Holds Runnables until the fragment has an activity, then runs them in the order they were
 * queued. runWhenAttached runs a task at once when getActivity() is non-null and otherwise queues
 * it. The queue is drained in onAttach and again in onActivityCreated. onDestroy drops any tasks
 * that never ran.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

public abstract class RunnableQueueFragment extends BaseFragment {
    protected List<Runnable> pendingTasks = new LinkedList<>();

    /**
     * Takes the head task under the list's lock and returns null when the queue is empty, which is
     * what ends the drain loop.
     */
    private Runnable pollPendingTask() {
        synchronized (pendingTasks) {
            return pendingTasks.isEmpty() ? null : pendingTasks.remove(0);
        }
    }

    /**
     * Runs each task outside the lock, so a task may queue further tasks; these are picked up by
     * the same loop before it returns.
     */
    protected void runPendingTasks() {
        while (true) {
            Runnable task = pollPendingTask();
            if (task != null) {
                task.run();
            } else {
                return;
            }
        }
    }

    public void runWhenAttached(Runnable runnable) {
        if (getActivity() != null) {
            runnable.run();
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(runnable);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        runPendingTasks();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        runPendingTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }
}
