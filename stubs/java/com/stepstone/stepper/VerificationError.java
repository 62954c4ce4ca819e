package com.stepstone.stepper;

/** Stand-in for stepstone's VerificationError: why a step failed its check. */
public class VerificationError {
    private final String errorMessage;

    public VerificationError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
