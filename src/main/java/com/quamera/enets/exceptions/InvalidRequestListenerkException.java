/*
 * Checked exception that holds a message and no cause, so callers must catch or declare it.
 */
package com.quamera.enets.exceptions;

public class InvalidRequestListenerkException extends Exception {

    public InvalidRequestListenerkException(String message) {
        super(message);
    }
}
