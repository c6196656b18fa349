/*
 * Checked exception with an optional message and cause, so callers must catch or declare it.
 */
package com.jalrera.xumi.common.exception;

public class RemoveNetworkException extends Exception {

    public RemoveNetworkException() {
        super();
    }

    public RemoveNetworkException(String message) {
        super(message);
    }

    public RemoveNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
