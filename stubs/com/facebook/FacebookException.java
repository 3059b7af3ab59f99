/*
 * Stand-in for the Facebook SDK's exception (see CallbackManager).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
