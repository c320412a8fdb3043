/*
 * Small stand-in written for this project for the Facebook share SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }

    /**
     * As in the SDK, the text of the exception is its message alone.
     */
    @Override
    public String toString() {
        return getMessage();
    }
}
