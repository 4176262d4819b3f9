package com.jalvolio.cwf.util.validators;

/**
 * Null check usable as a method reference in stream filters.
 */
public class NonNullChecker {

    public static boolean checkNotNull(Object object) {
        return object != null;
    }

    private NonNullChecker() {
    }
}
