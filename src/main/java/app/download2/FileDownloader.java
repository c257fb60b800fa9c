package app.download2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import logging.Log2;

public final class FileDownloader {
    public static FileDownloader INSTANCE = new FileDownloader();

    public Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Downloads the URL into the given file unless the file already exists.
     * Returns false if the file exists, the URL is malformed or the transfer fails, true otherwise.
     * @param path local file to write
     * @param remotePath URL to download from
     */
    public boolean download(File path, String remotePath) {

        // An existing file is never overwritten; the caller gets false and nothing is fetched.
        if (path.exists()) {
            return false;
        }

        URL url;
        try {
            url = new URL(remotePath);
        } catch (MalformedURLException e) {
            Log2.error(e);
            return false;
        }

        try (ReadableByteChannel rbc = Channels.newChannel(url.openStream());
             FileOutputStream fos = new FileOutputStream(path)) {
            FileChannel fc = fos.getChannel();
            // Copies in chunks of 1024 * 16 = 16384 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 16);
            // read returns -1 only at end of stream. Each pass flips the buffer to write what was
            // read, then clears it for the next read.
            while (rbc.read(buffer) != -1) {
                buffer.flip();  //make buffer ready for write
                fc.write(buffer);
                buffer.clear(); // make buffer ready for read
            }

            buffer.flip();
        } catch (IOException e) {
            Log2.error(e);
            path.delete();
            return false;
        }

        return true;
    }
}
