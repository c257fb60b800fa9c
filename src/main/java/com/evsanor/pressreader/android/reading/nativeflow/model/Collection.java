package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A user's collection of saved articles, as listed by the server. It travels between screens in
 * a Bundle, so it is Parcelable.
 */
public class Collection implements Parcelable {
    public final String id;
    public final String name;
    public final String slug;
    /** Collection type; 2 marks a collection the user made. */
    public final int type;
    /** The same value as {@link #type}, under the name the account screens read. */
    public final int kind;
    public final boolean isPublic;

    public Collection(String id, String name, String slug, int type, boolean isPublic) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.type = type;
        this.kind = type;
        this.isPublic = isPublic;
    }

    /** The collection of all of a user's saved articles. */
    public static Collection ALL() {
        return new Collection("all", "All", "all", 0, false);
    }

    public Collection(JsonObject json) {
        this(string(json, "id"), string(json, "name"), string(json, "slug"), integer(json, "type"),
                bool(json, "isPublic"));
    }

    protected Collection(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt() != 0);
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean bool(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(slug);
        dest.writeInt(type);
        dest.writeInt(isPublic ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
