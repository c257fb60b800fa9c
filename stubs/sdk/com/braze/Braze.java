// Stand-in for the Braze SDK entry point, which cannot be had here. It records what the app tells
// it (the current user and its attributes, custom events with their properties, the advertising
// id) so that a test can read it back; nothing is sent anywhere. Content cards come only from
// addContentCard (a test's own call): requestContentCardsRefresh hands the cards held so far to the
// subscribers, as the service's reply would.
package com.braze;

import android.content.Context;

import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.models.cards.Card;
import com.braze.models.outgoing.BrazeProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Braze {
    private static Braze instance;

    private final List<IEventSubscriber<?>> subscribers = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();
    private final String deviceId = UUID.randomUUID().toString();
    private BrazeUser currentUser = new BrazeUser(null);

    /** Each custom event as logged: its name and its properties (null when it had none). */
    public final List<Object[]> customEvents = new ArrayList<>();
    public String googleAdvertisingId;
    public boolean adTrackingLimited;
    public String registeredPushToken;

    public static synchronized Braze getInstance(Context context) {
        if (instance == null) instance = new Braze();
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public BrazeUser getCurrentUser() {
        return currentUser;
    }

    /** Switches to the user with this id; a new id starts a user with no attributes. */
    public synchronized void changeUser(String userId) {
        if (userId != null && !userId.equals(currentUser.getUserId())) currentUser = new BrazeUser(userId);
    }

    public synchronized void logCustomEvent(String name, BrazeProperties properties) {
        customEvents.add(new Object[]{name, properties});
    }

    public void setGoogleAdvertisingId(String id, boolean limitAdTracking) {
        googleAdvertisingId = id;
        adTrackingLimited = limitAdTracking;
    }

    public void setRegisteredPushToken(String token) {
        registeredPushToken = token;
    }

    public <T> void subscribeToContentCardsUpdates(IEventSubscriber<T> subscriber) {
        subscribers.add(subscriber);
    }

    public <T> void removeSingleSubscription(IEventSubscriber<T> subscriber, Class<T> eventClass) {
        subscribers.remove(subscriber);
    }

    /** Holds a card as if the service had sent it; subscribers get it on the next refresh. */
    public synchronized void addContentCard(Card card) {
        cards.add(card);
    }

    /** The cards held on the device, without asking the service: here the same cards as a refresh. */
    public void requestContentCardsRefreshFromCache() {
        requestContentCardsRefresh();
    }

    @SuppressWarnings("unchecked")
    public void requestContentCardsRefresh() {
        ContentCardsUpdatedEvent event = new ContentCardsUpdatedEvent(new ArrayList<>(cards));
        for (IEventSubscriber<?> subscriber : new ArrayList<>(subscribers)) {
            ((IEventSubscriber<ContentCardsUpdatedEvent>) subscriber).trigger(event);
        }
    }
}
