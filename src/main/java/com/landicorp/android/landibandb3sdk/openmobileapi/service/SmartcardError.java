package com.landicorp.android.landibandb3sdk.openmobileapi.service;

/**
 * Carries the exception of a failed reader call back to the caller.
 */
public class SmartcardError {
    private Exception exception;

    public SmartcardError() {
    }

    /**
     * If nothing is set, the IOException built from this gets a null cause.
     */
    public void set(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
