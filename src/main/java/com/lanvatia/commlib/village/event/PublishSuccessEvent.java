package com.lanvatia.commlib.village.event;

/**
 * Posted after a new post (e.g. a video) was published.
 */
public class PublishSuccessEvent {
}
