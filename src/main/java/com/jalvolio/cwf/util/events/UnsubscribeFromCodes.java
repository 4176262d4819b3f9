package com.jalvolio.cwf.util.events;

/**
 * EventBus event: a plan was cancelled, so its row leaves the subscribed plans list.
 */
public class UnsubscribeFromCodes {
}
