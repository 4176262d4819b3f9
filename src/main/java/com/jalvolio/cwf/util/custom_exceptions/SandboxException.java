package com.jalvolio.cwf.util.custom_exceptions;

/**
 * The sandbox answer could not be read into the local data.
 */
public class SandboxException extends Exception {

    public SandboxException(String message) {
        super(message);
    }
}
