// Stand-in for the Braze SDK entry point, which cannot be had here. Without the Braze service no
// content cards ever arrive: subscribers are kept but never called.
package com.braze;

import android.content.Context;

import com.braze.events.IEventSubscriber;

import java.util.ArrayList;
import java.util.List;

public class Braze {
    private static Braze instance;

    private final List<IEventSubscriber<?>> subscribers = new ArrayList<>();

    public static synchronized Braze getInstance(Context context) {
        if (instance == null) instance = new Braze();
        return instance;
    }

    public <T> void subscribeToContentCardsUpdates(IEventSubscriber<T> subscriber) {
        subscribers.add(subscriber);
    }

    public <T> void removeSingleSubscription(IEventSubscriber<T> subscriber, Class<T> eventClass) {
        subscribers.remove(subscriber);
    }
}
