/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.renderer.registration;

import java.util.HashMap;
import java.util.Map;

import io.adaptivecards.renderer.IBaseActionElementRenderer;
import io.adaptivecards.renderer.IOnlineImageLoader;

/**
 * Process-wide registry of custom action renderers (by action type name) and of the online image
 * loader.
 */
public class CardRendererRegistration {
    private static final CardRendererRegistration INSTANCE = new CardRendererRegistration();

    private final Map<String, IBaseActionElementRenderer> actionRenderers = new HashMap<>();
    private IOnlineImageLoader onlineImageLoader;

    public static CardRendererRegistration getInstance() {
        return INSTANCE;
    }

    public void registerOnlineImageLoader(IOnlineImageLoader loader) {
        onlineImageLoader = loader;
    }

    public IOnlineImageLoader getOnlineImageLoader() {
        return onlineImageLoader;
    }

    public void registerActionRenderer(String actionType, IBaseActionElementRenderer renderer) {
        actionRenderers.put(actionType, renderer);
    }

    public IBaseActionElementRenderer getActionRenderer(String actionType) {
        return actionRenderers.get(actionType);
    }
}
