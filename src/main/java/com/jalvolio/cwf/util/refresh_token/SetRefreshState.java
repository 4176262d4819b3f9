package com.jalvolio.cwf.util.refresh_token;

/**
 * Shared holder injected where the session's refresh state is needed; the app reads no member of
 * it yet.
 */
public class SetRefreshState {
}
