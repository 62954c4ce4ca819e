package com.stepstone.stepper;

/** Stand-in for stepstone's Step (no registry here serves it): a page the stepper asks before it moves on or completes. */
public interface Step {
    /** Null when the page may be left, else what is wrong. */
    VerificationError verifyStep();
}
