package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import article.media.ArticleTag;
import json.JsonHelpers;

/**
 * A section of the home feed (a category or topic): its id, names, type, locale and display
 * order, and the composite layouts to use for it per screen orientation. Two sections are equal
 * when their ids are equal.
 */
public class HomeFeedSection {
    public final String id;
    public final String name;
    public final String title;
    public final String subtitle;
    public final int type;
    public final String typeName;
    public final String locale;
    public final int order;
    public final boolean visible;
    /** Composite layout types keyed by Configuration.ORIENTATION_PORTRAIT / _LANDSCAPE. */
    public final Map<Integer, List<Integer>> layouts = new HashMap<>();

    public HomeFeedSection(JsonObject json) {
        id = JsonHelpers.getString(json, null, "id", "Id");
        name = JsonHelpers.getString(json, null, "name", "Name");
        String t = JsonHelpers.getString(json, null, "title", "Title");
        title = t != null ? t : name;
        subtitle = JsonHelpers.getString(json, null, "subtitle", "Subtitle");
        type = JsonHelpers.getInt(json, 0, "type", "Type");
        typeName = JsonHelpers.getString(json, null, "typeName", "TypeName");
        locale = JsonHelpers.getString(json, null, "locale", "Locale");
        order = JsonHelpers.getInt(json, 0, "order", "Order");
        JsonElement v = JsonHelpers.getElement(json, "visible", "Visible");
        visible = v == null || !v.isJsonPrimitive() || v.getAsBoolean();
        JsonObject l = JsonHelpers.getObjectOrNull(json, "layouts", "Layouts");
        if (l != null) {
            putLayouts(Configuration.ORIENTATION_PORTRAIT, JsonHelpers.getArray(l, "portrait"));
            putLayouts(Configuration.ORIENTATION_LANDSCAPE, JsonHelpers.getArray(l, "landscape"));
        }
    }

    /** The section of a topic tag, named after the tag. */
    public HomeFeedSection(ArticleTag tag) {
        id = String.valueOf(tag.id);
        name = tag.name;
        title = tag.name;
        subtitle = null;
        type = 0;
        typeName = null;
        locale = null;
        order = 0;
        visible = true;
    }

    private void putLayouts(int orientation, JsonArray array) {
        if (array == null) {
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsInt());
        }
        layouts.put(orientation, list);
    }

    /** Whether the feed shows a header row for this section. */
    public boolean isVisible() {
        return visible && !TextUtils.isEmpty(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeFeedSection)) return false;
        return TextUtils.equals(id, ((HomeFeedSection) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
