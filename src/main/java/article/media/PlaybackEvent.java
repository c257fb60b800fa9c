package article.media;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rich-media link on a page: a video, a YouTube video, an audio clip, an image gallery or a web
 * view. Tapping it in the reader plays or opens it. The base event has no player of its own; the
 * reader's on-page players live in pages.MediaPlaybackEvent.
 */
public class PlaybackEvent {

    /** What the link plays or opens. */
    public enum MediaType {
        video, youtube, audio, imageGallery, webView;

        /** The type named by value (case ignored), or null when it names none. */
        public static MediaType parse(String value) {
            if (value == null) {
                return null;
            }
            for (MediaType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /** How a media reference names its source. */
    public enum RefType {
        VideoUrl, YouTubeId
    }

    private static final List<PlaybackEvent> registered = Collections.synchronizedList(new ArrayList<>());
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([A-Za-z0-9_-]{6,})");

    public MediaType mediaType;
    /** The video URL or YouTube id. */
    public String videoRef;
    /** The path of the media's content descriptor. */
    public String contentPath;
    /** The media's URL (the thumbnail or the web view's address). */
    public String url;
    /** The page the link was opened on. */
    public int pageNumber;
    /** Where the link sits on its page, in page units. */
    public LayoutBox box;
    /** The gallery's image ids (image galleries only). */
    public ArrayList<String> resourceIds;

    public MediaType getType() {
        return mediaType;
    }

    /** True while the link's player is shown on the page; the base event has no player. */
    public boolean isActive() {
        return false;
    }

    /** Pauses the link's player; the base event has none. */
    public void pause() {
    }

    /** Removes the link's player from the container; the base event has none. */
    public void detach(ViewGroup container) {
    }

    /** Handles the back key for the link's player; false when it did nothing. */
    public boolean handleBack(ViewGroup container) {
        return false;
    }

    /** Adds the event to the events whose media references were parsed. */
    public static void register(PlaybackEvent event) {
        registered.add(event);
    }

    /** The video id of a YouTube URL, or null when the URL is not a YouTube one. */
    public static String extractYouTubeId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
