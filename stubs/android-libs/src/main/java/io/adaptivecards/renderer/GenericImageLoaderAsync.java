/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.renderer;

/**
 * The task an online image loader is called from. This stand-in renders no images, so it never
 * calls a loader; the class is the type of the loader's second argument.
 */
public abstract class GenericImageLoaderAsync {
}
