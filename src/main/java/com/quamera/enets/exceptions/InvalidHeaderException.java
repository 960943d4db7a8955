/*
 * Checked exception that holds a message and no cause, so callers must catch or declare it.
 */
package com.quamera.enets.exceptions;

public class InvalidHeaderException extends Exception {

    public InvalidHeaderException(String message) {
        super(message);
    }
}
