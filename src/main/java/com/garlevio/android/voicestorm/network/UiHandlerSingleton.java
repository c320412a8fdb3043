/*
 * Builds one UiHandler when the class is initialized and gives every caller that same instance.
 */
package com.garlevio.android.voicestorm.network;

/**
 * The app's one {@link UiHandler}.
 */
public final class UiHandlerSingleton {

    private static final UiHandler instance = new UiHandler();

    /**
     * Private, so no instance of this holder class can be made.
     */
    private UiHandlerSingleton() {
    }

    public static UiHandler getInstance() {
        return instance;
    }
}
