/*
 * Checked exception that holds a message and no cause, so callers must catch or declare it.
 */
package com.quamera.enets.exceptions;

public class InvalidResponseData extends Exception {

    public InvalidResponseData(String message) {
        super(message);
    }
}
