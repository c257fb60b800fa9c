package errors;

import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Turns the Data part of a failed proxied REST reply into the error the request throws: a
 * JsonException with the reply's message and code (-1 when it has none).
 */
public final class ErrorParser {

    public Exception parse(JsonElement data) {
        String message = null;
        int code = -1;
        if (data != null && data.isJsonObject()) {
            JsonObject o = data.getAsJsonObject();
            message = firstString(o, "Message", "message", "ErrorMessage", "error");
            String codeText = firstString(o, "Code", "code", "ErrorCode");
            if (codeText != null) {
                try {
                    code = Integer.parseInt(codeText.trim());
                } catch (NumberFormatException ignored) {
                    code = -1;
                }
            }
        } else if (data != null && data.isJsonPrimitive()) {
            message = data.getAsString();
        }
        return new JsonException(message != null ? message : String.valueOf(data), code);
    }

    private static String firstString(JsonObject o, String... keys) {
        for (String key : keys) {
            JsonElement e = o.get(key);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return null;
    }
}
