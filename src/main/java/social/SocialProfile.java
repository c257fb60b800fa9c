package social;

/** A profile on the social side of the service (a user or a publication owner). */
public class SocialProfile implements items.Item {
    public String id;
    public boolean isFollowing;
    /** The profiles that follow this one and those it follows, when the response lists them. */
    public java.util.List<SocialProfile> followers, follows;

    public SocialProfile() {
    }

    public SocialProfile(String id) {
        this.id = id;
    }

    /**
     * Adds one profile per element of the array (its "id" or "Id") to into, in array order, and
     * returns into. A null array adds nothing.
     */
    public static java.util.List<SocialProfile> fillList(com.google.gson.JsonArray array, java.util.List<SocialProfile> into) {
        if (array != null) {
            for (com.google.gson.JsonElement element : array) {
                into.add(new SocialProfile(json.JsonHelpers.getStringOrNull(element, null, "id", "Id")));
            }
        }
        return into;
    }
}
