/*
 * Parses an element's text as a GMT timestamp and stores its epoch milliseconds in the shared
 * ClickedFlag's value.
 */
package app.catalog;

import android.sax.EndTextElementListener;

import app.ui2.ClickedFlag;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public final class DateTextListener implements EndTextElementListener {
    public final ClickedFlag target;

    public DateTextListener(ClickedFlag target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        ClickedFlag target = this.target;

        try {
            // A new format is made on each call because SimpleDateFormat is not thread-safe, and
            // Locale.US keeps parsing independent of the device locale.
            final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            target.value = dateFormat.parse(body).getTime();
        } catch (ParseException e) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("Auth Services");
            logger.e(e);
        }
    }
}
