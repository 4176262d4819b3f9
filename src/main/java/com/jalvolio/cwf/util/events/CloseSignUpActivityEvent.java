package com.jalvolio.cwf.util.events;

/**
 * EventBus event posted when the main wash screen opens; the sign-up screen closes on it.
 */
public class CloseSignUpActivityEvent {
}
