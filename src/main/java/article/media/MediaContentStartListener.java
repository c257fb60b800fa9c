/*
 * Handles the root of a mediaContent file: it takes the media type, version and id from the
 * attributes and sets the event's contentPath. It then downloads and parses the media service's
 * XML for that id and version on the calling thread. Child listeners for thumbnail, files/file,
 * file and url fill the same owner, and MediaContentEndListener runs at the root's end.
 */
package article.media;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.Attributes;

import logging.Log2;

public final class MediaContentStartListener implements StartElementListener {
    public final PlaybackEvent.MediaParser owner;


    @Override
    public final void start(Attributes attributes) {
        owner.event.mediaType = PlaybackEvent.MediaType.parse(attributes.getValue("type"));
        owner.version = attributes.getValue("version");
        owner.mediaId = attributes.getValue("id");
        // For id "m1" and version "3", contentPath is "m1_3.xml/"; a missing attribute appears in
        // it as the text "null".
        owner.event.contentPath = new StringBuilder().append(owner.mediaId).append("_")
                .append(owner.version).append(".xml/").toString();
        String s = new StringBuilder().append("http://download.media-host.example/mediaservice/").append(owner.mediaId)
                .append("_").append(owner.version)
                .append(".xml").toString();
        // Any failure to open the address or to parse the reply is logged and not thrown, so the
        // caller gets no signal from here about whether the listeners ran.
        try {
            InputStream inputstream = new BufferedInputStream((new URL(s)).openStream());
            RootElement rootelement = new RootElement("root");
            rootelement.getChild("thumbnail").setEndTextElementListener(new ThumbnailTextListener(owner));
            rootelement.getChild("files").getChild("file").setEndTextElementListener(new FileElementListener(owner));
            rootelement.getChild("file").setEndTextElementListener(new FileUrlListener(owner, s));
            rootelement.getChild("url").setEndTextElementListener(new ThumbnailUrlListener(owner));
            rootelement.setEndElementListener(new MediaContentEndListener(owner));
            try {
                Xml.parse(inputstream, Xml.Encoding.UTF_8, rootelement.getContentHandler());
            } catch (Exception exception) {
                Log2.logError(exception);
            } finally {
                // The stream is closed whether parsing succeeds or fails, and a close error is
                // only logged.
                try {
                    inputstream.close();
                } catch (IOException ioexception) {
                    Log2.logError(ioexception);
                }
            }
        } catch (Exception exception1) {
            Log2.logError(exception1);
        }
    }

    public MediaContentStartListener(PlaybackEvent.MediaParser parser) {
        super();
        owner = parser;
    }
}
