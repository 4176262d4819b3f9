package com.jalvolio.cwf.util.custom_exceptions;

/**
 * The user's data could not be synchronized with the server.
 */
public class SynchronizedException extends Exception {

    public SynchronizedException(String message) {
        super(message);
    }
}
