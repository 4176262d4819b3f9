package com.jalvolio.cwf.util.events;

/**
 * EventBus event: "Cancel plan" on a plan's description sheet; the subscribed plans list cancels
 * the plan of the row it described.
 */
public class UnsubscribeFromCodes {
}
