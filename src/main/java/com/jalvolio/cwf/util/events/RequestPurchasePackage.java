package com.jalvolio.cwf.util.events;

/**
 * EventBus event: a card was added to buy a package, so the purchase goes on.
 */
public class RequestPurchasePackage {
}
