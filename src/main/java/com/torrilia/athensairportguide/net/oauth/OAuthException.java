/*
 * Checked exception that callers must catch or declare. The no-argument constructor is protected,
 * so only subclasses and this package can create one without a message or cause.
 */
package com.torrilia.athensairportguide.net.oauth;

public class OAuthException extends Exception {
    private static final long serialVersionUID = 1L;

    protected OAuthException() {
    }

    public OAuthException(String message) {
        super(message);
    }

    public OAuthException(Throwable cause) {

        super(cause);
    }

    public OAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
