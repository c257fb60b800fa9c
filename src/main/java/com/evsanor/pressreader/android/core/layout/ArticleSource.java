package com.evsanor.pressreader.android.core.layout;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import json.JsonHelpers;

/**
 * Where an article comes from when it is not read inside an issue: the source (publication) name
 * and the issue date. Legacy payloads are read with Gson from "Source"; the new layout builds it
 * from the "publication" object with {@link #fromJson(JsonObject)}.
 */
public class ArticleSource {
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd"
    };

    @SerializedName(value = "Name", alternate = {"name", "Title", "title", "DisplayName", "displayName"})
    public String name;

    @SerializedName(value = "IssueDate", alternate = {"issueDate", "Date", "date"})
    public String date;

    public ArticleSource() {
    }

    public static ArticleSource fromJson(JsonObject json) {
        ArticleSource source = new ArticleSource();
        source.name = JsonHelpers.getString(json, null, "Name", "name", "Title", "title", "DisplayName", "displayName");
        source.date = JsonHelpers.getString(json, null, "IssueDate", "issueDate", "Date", "date");
        return source;
    }

    public String getSourceName() {
        return name;
    }

    /**
     * The source date in the given pattern. A date that matches none of the known forms is
     * returned as it was received; a missing date gives an empty string.
     */
    public String formatDate(String pattern, Locale locale) {
        Date parsed = parseDate(date);
        if (parsed == null) {
            return date != null ? date : "";
        }
        return new SimpleDateFormat(pattern, locale).format(parsed);
    }

    private static Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
