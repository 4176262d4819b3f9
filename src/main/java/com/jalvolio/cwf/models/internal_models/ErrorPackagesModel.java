/*
 * Mutable one-field holder; the message stays null until setErrorMessage is called.
 */
package com.jalvolio.cwf.models.internal_models;

/**
 * List row carrying an error message.
 */
public class ErrorPackagesModel {
    private String mErrorMessage;

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }
}
