package article.media;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dispatch.IssueItem;
import json.JsonHelpers;

/**
 * One issue of a publication as articles, shares and analytics see it: its id (the cid followed by
 * the issue date as yyyyMMdd), cid, title and date. Library items supply their own view by
 * overriding the getters (see IssueItem.getItemInstance()).
 */
public class Issue {

    /** What is known of the issue's publication. */
    public static class Publication {
        /** The publication can be read without a subscription. */
        public boolean freeAccess;
    }

    private static final String DATE_KEY_PATTERN = "yyyyMMdd";
    private static final String[] JSON_DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", DATE_KEY_PATTERN};

    /** The issue id: cid followed by the issue date as yyyyMMdd. */
    public String id;
    public String cid;
    public String title;
    public Date date;
    public String language;
    public String sourceName;
    public String slug;
    public Publication publication;
    public Object subscription;
    public Object pdfDocument;
    public IssueItem issueItem;

    public Issue() {
    }

    /** The issue issueId (a cid and its day, yyyyMMdd), titled title; the day is read from the id. */
    public Issue(String issueId, String title) {
        this.id = issueId;
        this.cid = parseCid(issueId);
        this.title = title;
        if (issueId != null && cid != null && cid.length() < issueId.length()) {
            this.date = parseDate(issueId.substring(cid.length()));
        }
    }

    /**
     * The cid part of an issue id: the id without its trailing yyyyMMdd date, or the id itself when
     * it carries no date.
     */
    public static String parseCid(String issueId) {
        if (issueId == null) {
            return null;
        }
        int length = issueId.length();
        if (length > DATE_KEY_PATTERN.length()) {
            String tail = issueId.substring(length - DATE_KEY_PATTERN.length());
            boolean digits = true;
            for (int i = 0; i < tail.length(); i++) {
                if (!Character.isDigit(tail.charAt(i))) {
                    digits = false;
                    break;
                }
            }
            if (digits) {
                return issueId.substring(0, length - DATE_KEY_PATTERN.length());
            }
        }
        return issueId;
    }

    /** Reads an issue object of an article; keys are accepted in camel or Pascal case. */
    public static Issue fromJson(JsonObject json) {
        Issue issue = new Issue();
        issue.id = JsonHelpers.getString(json, null, "issue", "Issue", "id", "Id");
        issue.cid = JsonHelpers.getString(json, null, "cid", "Cid", "CID");
        issue.title = JsonHelpers.getString(json, null, "title", "Title");
        issue.language = JsonHelpers.getString(json, null, "language", "Language");
        issue.sourceName = JsonHelpers.getString(json, null, "sourceName", "SourceName", "slug", "Slug");
        issue.slug = JsonHelpers.getString(json, null, "slug", "Slug");
        issue.date = parseDate(JsonHelpers.getString(json, null, "date", "Date", "issueDate", "IssueDate"));
        if (issue.cid == null && issue.id != null) {
            issue.cid = parseCid(issue.id);
        }
        if (issue.id == null && issue.cid != null && issue.date != null) {
            issue.id = issue.cid + new SimpleDateFormat(DATE_KEY_PATTERN, Locale.US).format(issue.date);
        }
        return issue;
    }

    private static Date parseDate(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (String pattern : JSON_DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getIssueId() {
        return id;
    }

    /** The key the issue's links are built from: its id. */
    public String getIssueKey() {
        return getIssueId();
    }

    /** The id and title under the names the trackers read. */
    public String issueId() {
        return getIssueId();
    }

    public String getName() {
        return title;
    }

    public String getDocumentId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayTitle() {
        return getTitle();
    }

    public Date getDate() {
        return date;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSourceName() {
        return sourceName != null ? sourceName : getCid();
    }

    public String getSlug() {
        return slug != null ? slug : getSourceName();
    }

    /** The issue date as yyyyMMdd, or "" without a date. */
    public String getIssueDate() {
        return formatDate(DATE_KEY_PATTERN, Locale.US);
    }

    /** Same as {@link #getIssueDate()}. */
    public String getDateString() {
        return getIssueDate();
    }

    /** The issue date in the given pattern and locale, or "" without a date. */
    public String formatDate(String pattern, Locale locale) {
        Date issueDate = getDate();
        return issueDate == null ? "" : new SimpleDateFormat(pattern, locale).format(issueDate);
    }

    public String formatText(String textToFormat, Locale locale) {
        return textToFormat == null ? "" : textToFormat;
    }

    public String getDescription(int textWidth) {
        return "";
    }

    public String getAuthor() {
        return "";
    }

    public String getImageUrl(Service service, int width) {
        return "";
    }

    public String getThumbnailUrl(Service service, int width) {
        return "";
    }

    public int getPageCount() {
        return 0;
    }

    public String getPageName(int index) {
        return String.valueOf(index + 1);
    }

    /** Free only when the publication is known to be free. */
    public boolean isFree() {
        return publication != null && publication.freeAccess;
    }

    public boolean isLocked() {
        return false;
    }

    public Publication getPublication() {
        return publication;
    }

    public Object getSubscription() {
        return subscription;
    }

    public Object getPdfDocument() {
        return pdfDocument;
    }

    /** The library item of this issue, if it is in the library. */
    public IssueItem getIssueItem() {
        return issueItem;
    }

    /** The item downloads go through: the library item. */
    public IssueItem getDocumentDownloadable() {
        return getIssueItem();
    }

    public IssueItem toItem() {
        return getIssueItem();
    }

    public boolean isDownloaded() {
        IssueItem item = getIssueItem();
        return item != null && item.isDownloaded();
    }
}
