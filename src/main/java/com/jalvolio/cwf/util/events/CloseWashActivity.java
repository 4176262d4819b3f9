package com.jalvolio.cwf.util.events;

/**
 * EventBus event that finishes WashActivity.
 */
public class CloseWashActivity {
}
