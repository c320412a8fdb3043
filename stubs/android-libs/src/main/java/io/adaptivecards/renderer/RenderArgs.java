/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.renderer;

/**
 * Arguments passed down while a card renders. The plain layout of this stand-in needs none, so
 * the class carries no settings.
 */
public class RenderArgs {
}
