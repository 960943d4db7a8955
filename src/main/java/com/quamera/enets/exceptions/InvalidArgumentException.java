/*
 * Checked exception with only a message; CommonUtils.isAppAvailable throws it for a missing
 * package name or context.
 */
package com.quamera.enets.exceptions;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
