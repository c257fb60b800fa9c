package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import json.JsonHelpers;

/**
 * The signed-in user's account details: names, e-mail and user id from the account profile, the
 * CASL consent flag, and the two notification settings (skipCache, withPublications).
 */
public class UserInfo implements Parcelable {
    public String firstName;
    public String lastName;
    public String email;
    public String userId;
    /** The user agreed to commercial e-mail (Canada's anti-spam law consent). */
    public boolean casl;
    public boolean skipCache;
    public boolean withPublications;

    public UserInfo(String firstName, String lastName, String email, String userId,
                    boolean skipCache, boolean withPublications) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.userId = userId;
        this.skipCache = skipCache;
        this.withPublications = withPublications;
    }

    /**
     * Reads the account profile, the notification settings and the social profile replies; any of
     * them may be null. A value missing from the account profile is taken from the social profile.
     */
    public UserInfo(JsonObject profile, JsonObject settings, JsonObject socialProfile) {
        firstName = text(profile, socialProfile, "firstName", "FirstName");
        lastName = text(profile, socialProfile, "lastName", "LastName");
        email = text(profile, socialProfile, "email", "Email");
        userId = text(profile, socialProfile, "userId", "UserId");
        casl = flag(profile, "casl", "Casl", "CASL");
        skipCache = flag(settings, "skipCache", "SkipCache");
        withPublications = flag(settings, "withPublications", "WithPublications");
    }

    protected UserInfo(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        userId = in.readString();
        casl = in.readByte() != 0;
        skipCache = in.readByte() != 0;
        withPublications = in.readByte() != 0;
    }

    private static String text(JsonObject first, JsonObject second, String... keys) {
        String value = first != null ? JsonHelpers.getString(first, null, keys) : null;
        if (value == null && second != null) {
            value = JsonHelpers.getString(second, null, keys);
        }
        return value;
    }

    private static boolean flag(JsonObject object, String... keys) {
        if (object == null) {
            return false;
        }
        for (String key : keys) {
            JsonElement value = object.get(key);
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsBoolean();
            }
        }
        return false;
    }

    public String getUserId() {
        return userId;
    }

    /** The first and last names joined by a space, without empty parts; "" when there is neither. */
    public String getName() {
        StringBuilder name = new StringBuilder();
        if (firstName != null && !firstName.isEmpty()) {
            name.append(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName);
        }
        return name.toString();
    }

    /** The notification settings as the JSON body the settings endpoint takes. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("skipCache", skipCache);
        json.addProperty("withPublications", withPublications);
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(userId);
        dest.writeByte((byte) (casl ? 1 : 0));
        dest.writeByte((byte) (skipCache ? 1 : 0));
        dest.writeByte((byte) (withPublications ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
