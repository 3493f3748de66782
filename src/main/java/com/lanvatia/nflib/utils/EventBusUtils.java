/*
 * Wraps EventBus.getDefault(): register and unregister check the subscriber's state first, and all
 * posting goes through one place. postEvent, postStickyEvent and removeSticky are the same calls
 * under second names.
 */
package com.lanvatia.nflib.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin front for the default EventBus, so screens register, post and clear sticky events in one
 * way.
 */
public class EventBusUtils {

    private EventBusUtils() {
    }

    /**
     * Registering twice is ignored, so a screen may call this from more than one lifecycle step.
     * The subscriber needs at least one @Subscribe method, as EventBus requires.
     */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        // A null subscriber is skipped, and the isRegistered check keeps EventBus from refusing a
        // second registration of the same object.
        if (subscriber != null && !bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    /**
     * Unregistering an object that was never registered is ignored.
     */
    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        // Pairs with register, so a teardown step may call this whether or not register ran.
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postEvent(Object event) {
        post(event);
    }

    /**
     * Sticky events stay with the bus until removed, so a screen that registers later still gets
     * the latest one of each type.
     */
    public static void postSticky(Object event) {
        // A later sticky post of the same event class replaces the one that was kept.
        EventBus.getDefault().postSticky(event);
    }

    public static void postStickyEvent(Object event) {
        postSticky(event);
    }

    /**
     * Removes and returns the sticky event kept for this type, or null if there is none.
     */
    public static <T> T removeStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().removeStickyEvent(eventType);
    }

    public static <T> T removeSticky(Class<T> eventType) {
        return removeStickyEvent(eventType);
    }
}
