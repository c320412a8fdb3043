/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

/**
 * Parsers of custom body elements. The app registers none, so this stand-in keeps none; the class
 * is the type of ParseContext's first argument.
 */
public class ElementParserRegistration {
}
