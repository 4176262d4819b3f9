package com.jalvolio.cwf.util.handlers;

import com.jalvolio.cwf.R;

/**
 * The bottom-bar tab last selected on the main screen, kept for the life of the process. The wash
 * tab is the default and what a reset goes back to.
 */
public class TabStateHandler {

    private static int sLastTabId = R.id.bottom_navigation_wash;

    public static int getLastTabId() {
        return sLastTabId;
    }

    public static void setLastTabId(int tabId) {
        sLastTabId = tabId;
    }

    public static void resetLastTab() {
        sLastTabId = R.id.bottom_navigation_wash;
    }
}
