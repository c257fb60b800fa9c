/*
 * Turns one XML element's attributes into a newsstand entry: a cid, an optional date and several
 * URLs. The static matcher then attaches whichever parsed entries fit a given issue by cid and
 * date.
 */
package app.download2;

import app.dispatch.IssueItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import logging.Log2;

import org.xml.sax.Attributes;

import utils.ParseUtils;

/**
 * Holds newsstand metadata parsed from XML attributes.
 */
public final class NewsstandInfo {
    public enum StretchMode {
        WIDTH,
        HEIGHT,
        FULL_SIZE,
        NONE;

        /**
         * Parses a stretching mode name, defaulting to NONE.
         * @param value attribute value, may be null
         */
        public static StretchMode parse(String value) {
            if (value == null) {
                return NONE;
            }

            // Lowercasing makes the match case-insensitive. Any unrecognised value, like null,
            // falls through to NONE.
            switch (value.toLowerCase()) {
                case "width":
                    return WIDTH;
                case "height":
                    return HEIGHT;
                case "fullsize":
                    return FULL_SIZE;
                case "none":
                    return NONE;
            }

            return NONE;
        }
    }

    public String cid;

    public Date date;
    public boolean undated;

    public String url;

    public String unreadUrl;
    public String adviseUrl;

    public String urlNewstand;
    public String unreadUrlNewstand;
    public String adviceUrlNewstand;

    /**
     * @param attributes SAX attributes for the current XML element
     */
    public NewsstandInfo(Attributes attributes) {
        cid = attributes.getValue("cid");

        try {
            String dateString = attributes.getValue("date");
            // A missing date, or one with the sentinel prefix, marks the entry undated and leaves
            // date null.
            if (dateString == null || dateString.startsWith("1/1/0001")) {
                undated = true;
            } else {
                date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(dateString);
            }
        } catch (ParseException ex) {
            Log2.error(ex);
            // On a parse failure the current time is used and undated stays false, so matching
            // compares against today.
            date = new Date();
        }

        url = attributes.getValue("url");

        unreadUrl = attributes.getValue("unreadUrl");

        adviseUrl = attributes.getValue("adviseUrl");

        // Parsed but not stored.
        StretchMode.parse(attributes.getValue("stretchingNewstand"));

        ParseUtils.parseInt(attributes.getValue("positionNewstand"), -1);

        urlNewstand = attributes.getValue("urlNewstand");

        unreadUrlNewstand = attributes.getValue("unreadUrlNewstand");

        adviceUrlNewstand = attributes.getValue("adviceUrlNewstand");
    }

    /**
     * Attaches each entry that matches the issue's cid and date to the issue.
     * @param newsstandInfo parsed entries
     * @param issueItem issue to update
     */
    public static void applyNewsstandInfo(List<NewsstandInfo> newsstandInfo, IssueItem issueItem) {
        for (NewsstandInfo nsi : newsstandInfo) {
            boolean isDateNewstand =
                    nsi.cid.equals(issueItem.getCid())
                            && (nsi.undated || issueItem.getIssueDateString().startsWith(nsi.cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(nsi.date)));

            if (isDateNewstand) {
                // The loop never breaks, so when several entries match, the last one wins.
                issueItem.newsstandInfo = nsi;
            }
        }
    }
}
