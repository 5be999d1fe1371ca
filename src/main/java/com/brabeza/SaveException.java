/*
 * Exception that carries the target path as its message, plus the underlying cause.
 */
package com.brabeza;

/**
 * Thrown when the document can't be written.
 */
public class SaveException extends Exception {
    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
