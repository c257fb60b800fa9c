/*
 * Parameter map holding the feed's social profile id under "socialProfileId".
 */
package feed;

import java.util.HashMap;

public final class SocialProfileParams extends HashMap<String, String> {

    public SocialProfileParams(SocialProfileFeed socialProfileFeed) {
        this.put("socialProfileId", socialProfileFeed.socialProfile.id);
    }

}
