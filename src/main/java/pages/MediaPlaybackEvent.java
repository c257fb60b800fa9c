package pages;

import android.graphics.RectF;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.listeners2.RichMediaVideoData;
import article.media.PlaybackEvent;
import com.evsanor.pressreader.android.view.BaseVideoView;

/**
 * A video, YouTube or audio link with its on-page player. The reader makes the player when the
 * link is opened, puts it over the page at frame, and removes it when the page changes, on back or
 * when the player asks to be closed.
 */
public class MediaPlaybackEvent extends PlaybackEvent implements BaseVideoView.OnCancelListener {

    /** Player kinds: the native player, a YouTube web player, an embedded web page. */
    public static final int PLAYER_NATIVE = 0;
    public static final int PLAYER_YOUTUBE = 1;
    public static final int PLAYER_EMBED = 2;

    /** The player's rect over the page, in view coordinates. */
    public RectF frame = new RectF();
    /** The embedded player page, for links played in a web view. */
    public String embedUrl;
    public boolean useWebPlayer;
    public boolean autoPlay;
    public boolean attached;
    public BaseVideoView player;
    public RichMediaVideoData analyticsInfo;

    public int getPlayerKind() {
        if (mediaType == MediaType.youtube) {
            return PLAYER_YOUTUBE;
        }
        if (embedUrl != null) {
            return PLAYER_EMBED;
        }
        return PLAYER_NATIVE;
    }

    /** What the player plays: the embedded page, else the video reference, else the URL. */
    public String getPlaybackUrl() {
        if (getPlayerKind() == PLAYER_EMBED) {
            return embedUrl;
        }
        return videoRef != null ? videoRef : url;
    }

    @Override
    public boolean isActive() {
        return attached && player != null;
    }

    /** The on-page players have no pause of their own; the player stays attached. */
    @Override
    public void pause() {
    }

    @Override
    public void detach(ViewGroup container) {
        BaseVideoView view = player;
        if (view != null) {
            view.release(container);
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        player = null;
        attached = false;
    }

    /** Back closes an attached player. */
    @Override
    public boolean handleBack(ViewGroup container) {
        if (player == null || !attached) {
            return false;
        }
        detach(container);
        return true;
    }

    @Override
    public void onCancel(BaseVideoView view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            detach((ViewGroup) parent);
        } else {
            player = null;
            attached = false;
        }
    }
}
