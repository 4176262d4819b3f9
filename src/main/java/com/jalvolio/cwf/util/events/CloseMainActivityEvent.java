package com.jalvolio.cwf.util.events;

/**
 * EventBus event posted when the main wash screen opens; earlier entry screens close on it.
 */
public class CloseMainActivityEvent {
}
