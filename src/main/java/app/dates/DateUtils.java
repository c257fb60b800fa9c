package app.dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Parses the dates the XML service sends ("yyyy-MM-ddTHH:mm:ss", or a bare "yyyy-MM-dd"). */
public final class DateUtils {
    private DateUtils() {
    }

    /** Throws ParseException (or NullPointerException for null) when the text is no such date. */
    public static Date parse(String value) throws ParseException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(value);
        } catch (ParseException e) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
        }
    }
}
