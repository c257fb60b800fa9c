// Stand-in for the Braze SDK's push subscription states, which cannot be had here.
package com.braze.enums;

public enum NotificationSubscriptionType {
    OPTED_IN, SUBSCRIBED, UNSUBSCRIBED
}
