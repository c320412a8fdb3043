/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public enum ActionType {
    OpenUrl,
    ShowCard,
    Submit,
    Custom
}
