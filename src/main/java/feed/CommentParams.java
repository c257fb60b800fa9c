/*
 * Request parameter map preset with one entry, "comment" set to "LatestByAll".
 */
package feed;

import java.util.HashMap;

public final class CommentParams extends HashMap<String, String> {

    public CommentParams() {
        this.put("comment", "LatestByAll");
    }

}
