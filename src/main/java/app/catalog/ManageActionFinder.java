/*
 * Rx mapping function that picks the action named "manage" out of a JSON response's actions array.
 * It also has a small string-joining helper.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;

public final class ManageActionFinder implements Function {
    public static final ManageActionFinder INSTANCE = new ManageActionFinder();

    public static String concat(String first, int firstNumber, String second, int secondNumber, String third) {
        // For example, ("a", 1, "b", 2, "c") yields "a1b2c".
        return first + firstNumber + second + secondNumber + third;
    }

    @Override
    public Object apply(Object value) {
        // The first matching action is returned. A missing actions array or name throws
        // NullPointerException, and a null result from an Rx map becomes an error.
        for (JsonElement action : ((JsonElement) value).getAsJsonObject().getAsJsonArray("actions")) {
            JsonObject actionObject = action.getAsJsonObject();
            if ("manage".equals(actionObject.get("name").getAsString())) {
                return actionObject;
            }
        }

        return null;
    }
}
