/*
 * Handles the start of a file-reference element for a PlaybackEvent.MediaParser by recording
 * refType and refId on the owner. Video-URL and YouTube references carry both parts in refId and
 * finish the event at once. Any other reference passes the given file and the name
 * mediaContent_<refId>.xml to owner.parseFile, with a MediaContentStartListener on the root
 * element.
 */
package article.media;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;

import parsing.ParseUtils;

public final class FileRefStartListener implements StartElementListener {
    public final PlaybackEvent.MediaParser owner;
    public final File file;


    @Override
    public final void start(Attributes attributes) {
        // valueOf needs the exact constant name; an unknown name throws IllegalArgumentException
        // and a missing attribute throws NullPointerException.
        owner.refType = PlaybackEvent.RefType.valueOf(attributes.getValue("refType"));
        String s = attributes.getValue("refId");
        if (owner.refType == PlaybackEvent.RefType.VideoUrl || owner.refType == PlaybackEvent.RefType.YouTubeId) {
            // The value must split on "|" into exactly two parts, the id and the video reference:
            // "a|b" gives refId "a" and videoRef "b". Any other count leaves the event
            // unregistered and complete() uncalled.
            String as[] = s.split("\\|");
            if (as.length == 2) {
                owner.refId = as[0];
                String s1 = as[1];
                owner.event.videoRef = s1;
                PlaybackEvent playbackevent = owner.event;
                PlaybackEvent.MediaType mediatype;
                if (owner.refType == PlaybackEvent.RefType.VideoUrl) {
                    mediatype = PlaybackEvent.MediaType.video;
                } else {
                    mediatype = PlaybackEvent.MediaType.youtube;
                }
                playbackevent.mediaType = mediatype;
                // A plain video reference becomes youtube when extractYouTubeId returns a
                // non-empty string for it, and for youtube media that extracted value replaces
                // videoRef.
                s1 = PlaybackEvent.extractYouTubeId(s1);
                if (owner.event.mediaType == PlaybackEvent.MediaType.video) {
                    SimpleDateFormat dateFormat = ParseUtils.dateFormat;
                    if (!TextUtils.isEmpty(s1)) {
                        owner.event.mediaType = PlaybackEvent.MediaType.youtube;
                    }
                }
                playbackevent = owner.event;
                if (playbackevent.mediaType == PlaybackEvent.MediaType.youtube) {
                    playbackevent.videoRef = s1;
                }
                // Registration and completion run only on this two-part path; the other branch
                // passes the work on to the mediaContent parse.
                PlaybackEvent.register(owner.event);
                owner.complete();
            }
        } else {
            owner.refId = s;
            RootElement element = new RootElement("mediaContent");
            element.setStartElementListener(new MediaContentStartListener(owner));
            owner.parseFile(file, new StringBuilder().append("mediaContent_")
                    .append(owner.refId).append(".xml").toString(), element);
        }
    }

    public FileRefStartListener(PlaybackEvent.MediaParser parser, File file1) {
        super();
        owner = parser;
        file = file1;
    }
}
