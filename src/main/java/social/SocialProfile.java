package social;

/** A profile on the social side of the service (a user or a publication owner). */
public class SocialProfile implements items.Item {
    public String id;
    public boolean isFollowing;

    public SocialProfile() {
    }

    public SocialProfile(String id) {
        this.id = id;
    }
}
