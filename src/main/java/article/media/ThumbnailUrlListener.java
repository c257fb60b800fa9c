/*
 * Stores an element's text as the playback event's url, with spaces encoded as %20 and a missing
 * scheme added.
 */
package article.media;

import android.sax.EndTextElementListener;

public final class ThumbnailUrlListener implements EndTextElementListener {
    public final PlaybackEvent.MediaParser owner;


    @Override
    public final void end(String body) {
        owner.event.url = body.replace(" ", "%20");
        if (!owner.event.url.startsWith("http")) {
            owner.event.url = new StringBuilder().append("http://")
                    .append(owner.event.url).toString();
        }
    }

    public ThumbnailUrlListener(PlaybackEvent.MediaParser parser) {
        super();
        owner = parser;
    }
}
