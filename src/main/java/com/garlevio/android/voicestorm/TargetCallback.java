package com.garlevio.android.voicestorm;

import android.util.Log;

import com.garlevio.android.voicestorm.activity.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls a method by name on an object registered in the {@link AppState}, on the main thread. It
 * lets a background job report to a screen without holding on to it: the screen is registered when
 * the callback is created and unregisters itself when it is destroyed, and a result that arrives
 * after that is dropped.
 */
public class TargetCallback {

    private final Class<?> targetClass;
    private final ActivityCallback method;
    private final List<Object> arguments = new ArrayList<>();

    private TargetCallback(Class<?> targetClass, String methodName) {
        this.targetClass = targetClass;
        this.method = new ActivityCallback(methodName);
    }

    /**
     * Registers target in the app state and returns a callback to its method methodName.
     */
    public static TargetCallback create(Object target, String methodName) {
        VoiceStormApp.getInstance().getAppState().register(target);
        return new TargetCallback(target.getClass(), methodName);
    }

    /**
     * Adds an argument that is passed ahead of the arguments given to invoke, in the order added.
     */
    public TargetCallback addArgument(Object argument) {
        arguments.add(argument);
        return this;
    }

    /**
     * Calls the method on the registered target of the creating class, with the added arguments
     * followed by args. Returns at once; the call happens on the main thread.
     */
    public void invoke(final AppState appState, final Object[] args) {
        ApiTask.MAIN_HANDLER.post(() -> {
            Object target = appState.findTarget(targetClass);
            if (target == null) {
                Log.w("TargetCallback", "invoke: no registered " + targetClass.getSimpleName() + " for " + method.getMethodName());
                return;
            }
            method.setArgs(arguments.toArray());
            method.invokeMethod(target, args);
        });
    }
}
