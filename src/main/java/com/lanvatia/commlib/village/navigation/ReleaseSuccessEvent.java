package com.lanvatia.commlib.village.navigation;

/**
 * Posted when an article has been released; the screens of the release flow close on it.
 */
public class ReleaseSuccessEvent {
}
