package com.jalvolio.cwf.util.events;

/**
 * EventBus event: a card was added to subscribe to a plan, so the subscription goes on.
 */
public class PurchaseSubscription {
}
