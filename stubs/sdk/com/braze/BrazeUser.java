// Stand-in for the Braze SDK's user, which cannot be had here: it keeps the attributes it is given
// (names, e-mail, push subscription and custom attributes) for a test to read back.
package com.braze;

import com.braze.enums.NotificationSubscriptionType;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrazeUser {
    private final String userId;
    /** Every attribute set on this user, by name (firstName, lastName, email, push, custom ones). */
    public final Map<String, Object> attributes = new LinkedHashMap<>();

    public BrazeUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean setFirstName(String firstName) {
        attributes.put("firstName", firstName);
        return true;
    }

    public boolean setLastName(String lastName) {
        attributes.put("lastName", lastName);
        return true;
    }

    public boolean setEmail(String email) {
        attributes.put("email", email);
        return true;
    }

    public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        attributes.put("push", type);
        return true;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setCustomAttributeArray(String key, String[] values) {
        attributes.put(key, values);
        return true;
    }
}
