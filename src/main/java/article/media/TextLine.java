package article.media;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonHelpers;

/**
 * One block of article text (a title, byline, subtitle, caption or body paragraph). It is built
 * from a plain string (text read from an issue archive) or from the JSON of an article payload:
 * a string value, an object carrying its text under "text"/"Text", or an array of such parts
 * joined line by line. {@link #lines} holds the text split at line breaks; {@link #boundsItems}
 * holds the layout boxes of the block on the page, when the layout supplies them.
 */
public class TextLine {
    public String text;
    public List<String> lines;
    public final ArrayList<BoundsItem> boundsItems = new ArrayList<>();

    public TextLine(String text) {
        setText(text);
    }

    public TextLine(JsonElement element) {
        setText(textOf(element));
    }

    private void setText(String value) {
        text = value;
        lines = value == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split("\r?\n")));
    }

    private static String textOf(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        if (element.isJsonObject()) {
            return JsonHelpers.getString(element.getAsJsonObject(), null, "text", "Text");
        }
        if (element.isJsonArray()) {
            JsonArray parts = element.getAsJsonArray();
            StringBuilder builder = new StringBuilder();
            for (JsonElement part : parts) {
                String partText = textOf(part);
                if (partText == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(partText);
            }
            return builder.toString();
        }
        return null;
    }

    @Override
    public String toString() {
        return text != null ? text : "";
    }
}
