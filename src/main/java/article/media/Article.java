/*
 * Holds one article's data: parsed metadata, page bounds, text read from a zip archive, and links
 * to parent and child articles. loadTextFromZip fills textLines once and, when a companion ".h"
 * entry exists, hyphenatedLines. getTextLines, getSummary, getText and getAllFiles then read those
 * lists across the parent/child chain that getRelatedArticles builds. The title, subtitle and
 * headline getters fall back to the first non-empty value in that chain and cache it in the
 * inherited* fields. Source name and issue date come from articleSource when it is set, otherwise
 * from issue, and isPaywalled combines app configuration, the publication and accessState.
 */
package article.media;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.layout.ArticleSource;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.di.AppContainer;
import model.ArticleDownloadInfo;
import comments.Comment;
import logging.Log2;
import files.FileUtils;

/**
 * Cloneable so copyArticle and clone can make copies through Object.clone; that copy is shallow,
 * so a copy shares every list, set and referenced object with its source.
 */
public final class Article implements Cloneable {
    /**
     * Access level; 2, the default, is the only value isFullAccess treats as full access, and
     * setAccess replaces it.
     */
    public int accessLevel = 2;
    public ArrayList extraItems;
    /** The page this article is continued from (set by the parser from ContinuedFromPage). */
    public PageInfo titleText;
    public TextLine ownTitleText;
    /**
     * Cache filled by getTitleText with the first non-empty ownTitleText in the parent/child
     * chain; once set it is returned without searching again.
     */
    public TextLine inheritedTitleText;
    public TextLine subheadText;
    /**
     * Filled by setIdsFromJson or setIdsFromList, each clearing it first; hasRelatedIds and
     * isSaved test it for being non-empty, and getCollectionIds hands out this same set.
     */
    public HashSet relatedIds = new HashSet<>();
    public JsonElement jsonPayload;
    public ArrayList pageItems;
    public ArrayList<Comment> comments;
    public String storagePath;
    /** The page the article is printed on. */
    public PageInfo fullText;
    public String byline;
    /** The URL of the article's comments thread; null when none is known. */
    public String commentsUrl;
    public TitleInfo titleInfo;
    public double weight;
    public boolean visible = true;

    public float viewScale;
    public boolean flagged;
    public String articleId;
    /**
     * Read by getTitle and getStoragePath; its boundsItems join the result of getBounds when the
     * headline is requested.
     */
    public TextLine headline;
    public TextLine dateline;
    /**
     * getPrimaryUrl returns the slug of the first article in the chain that has this flag set.
     */
    public boolean isPrimary;
    /** Set when a related article of this one is shown in the current issue's grid. */
    public boolean highlighted;
    public String kicker;
    /**
     * Also serves as the article's id (getId) and as the fallback for getName when displayTitle is
     * empty.
     */
    public String slug;
    /**
     * childArticle and parentArticle are the links getRelatedArticles walks; a getArticle() result
     * of null ends that walk.
     */
    public ArticleRef childArticle;
    public ArticleRef parentArticle;
    /**
     * Starts empty; getImageLinks gathers the entries with a non-null imageUrl from this list on
     * every article in the chain.
     */
    public List<ArticleDetailsItem> imageLinks = new ArrayList<>();
    public HashSet pendingIds;
    /**
     * Cache for getTitle(true): the first non-empty headline found in the chain when this
     * article's own headline is empty.
     */
    public TextLine inheritedHeadline;
    public HomeFeedSection homeFeedSection;
    /**
     * Preferred over issue by getStoragePath, getIssueDate and getSourceName.
     */
    public ArticleSource articleSource;
    /**
     * Filled by getSummary on its first call and returned unchanged afterwards; setting it back to
     * null makes the next call rebuild the summary.
     */
    public String summaryCache;
    /**
     * The article's regions, which getBounds unions; the field is final, so the list object is
     * never replaced, only its contents.
     */
    public final ArrayList boundsItems = new ArrayList<>();
    public String summaryPrefix = "";
    public TextLine ownSubtitle;
    /**
     * Same role as inheritedTitleText, for getSubtitleText and ownSubtitle.
     */
    public TextLine inheritedSubtitle;
    public String displayTitle;
    @Deprecated
    public String legacyTitle;
    public String subtitle;
    public LayoutInfo layout;
    public int displayOrder;
    /**
     * Volatile so the unlocked null check in loadTextFromZip sees a list only after another thread
     * has finished filling it; null means the text has not been loaded or set yet.
     */
    public volatile List<TextLine> textLines;
    /**
     * Text lines with the hyphenation offsets applied. They equal textLines when no ".h" entry
     * exists, and stay null after an empty storagePath, a missing entry or a failure before
     * assignment; getTextLines then falls back to textLines.
     */
    public volatile List<TextLine> hyphenatedLines;
    public List<String> fileNames;
    public int viewWidth;
    public int viewHeight;
    public int viewDepth;
    public int viewOffset;
    public ArrayList mediaItems;
    /**
     * Fallback for the source name and issue date when articleSource is null; its publication's
     * freeAccess also lifts the paywall.
     */
    public Issue issue;
    public ArrayList highlightItems;
    /**
     * Every element must be a BookmarkDeleteAction; setHomeFeedSection updates the section of each
     * one.
     */
    public ArrayList bookmarkActions;
    /** The article's image as placed on its page (with its box); null when the page shows none. */
    public ArticleDetailsItem image;
    /** Counts behind the article's reading bubble: all its items and those already read. */
    public int totalCount;
    public int readCount;

    public List<LayoutItem> layoutItems = new ArrayList<>();
    public List<PageSlot> pages = new ArrayList<>();

    /**
     * Unions the bounds of every item: the rect returned by the first item's getBounds() becomes
     * the accumulator, and each later rect is unioned into it. A null or empty list gives null.
     */
    public static Rect unionBounds(List<BoundsItem> list) {
        Rect bounds = null;
        if (list != null && !list.isEmpty()) {
            for (BoundsItem next : list) {
                if (bounds == null) {
                    bounds = next.getBounds();
                } else {
                    bounds.union(next.getBounds());
                }
            }
        }
        return bounds;
    }

    /**
     * Read by isPaywalled (granted) and isCommentsEnabled (commentsDisabled); getAccessState
     * returns this same object.
     */
    public ServiceHolder accessState = new ServiceHolder();
    
    /**
     * Loads at most once per instance. textLines is set to the read list once reading ends, so an
     * empty storagePath or a read failure still counts as loaded and is never retried. Blank or
     * whitespace-only lines are dropped.
     */
    public final void loadTextFromZip(ZipFile zipFile) {
        // Double-checked: the first test skips the lock once the text is loaded, and the second
        // stops a thread that waited on the lock from loading again.
        if (textLines == null) {
            synchronized (this) {
                if (textLines == null) {
                    List<TextLine> loaded = new ArrayList<>();
                    
                    if (storagePath == null || storagePath.length() == 0) {
                        textLines = loaded;
                        return;
                    }
                    
                    try {
                        ZipEntry entry = zipFile.getEntry(storagePath);
                        // A missing entry also marks the text as loaded, with an empty list, and
                        // leaves hyphenatedLines unset.
                        if (entry == null) {
                            textLines = loaded;
                            return;
                        }
                        InputStream inputStream = zipFile.getInputStream(entry);
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        String line;
                        
                        try {
                            while ((line = bufferedReader.readLine()) != null) {
                                if (!TextUtils.isEmpty(line.trim())) {
                                    loaded.add(new TextLine(line));
                                }
                            }
                        } finally {
                            // The readers are closed in reverse order of wrapping, after the loop
                            // ends or throws.
                            FileUtils.closeQuietly(bufferedReader);
                            FileUtils.closeQuietly(inputStreamReader);
                            FileUtils.closeQuietly(inputStream);
                        }
                        
                        DataInputStream dataInputStream = null;
                        
                        try {
                            // The hyphenation data sits in a sibling entry named storagePath plus
                            // ".h"; without it the plain lines also serve as the hyphenated lines.
                            ZipEntry hEntry = zipFile.getEntry(storagePath + ".h");
                            if (hEntry == null) {
                                hyphenatedLines = loaded;
                                textLines = loaded;
                                return;
                            }
                            
                            // Build file content string
                            StringBuilder fileContent = new StringBuilder();
                            // Offsets in the ".h" entry index this rebuilt text: the kept lines,
                            // each followed by CRLF, so dropped blank lines take no positions. For
                            // the lines "abc" and "de" the text is "abc\r\nde\r\n", nine
                            // characters long.
                            for (TextLine textLine : loaded) {
                                fileContent.append(textLine.toString()).append("\r\n");
                            }
                            String contentString = fileContent.toString();
                            
                            // Read hyphenation data: little-endian 16-bit offsets where a soft hyphen is inserted
                            DataInputStream hyphenationStream = new DataInputStream(
                                new BufferedInputStream(zipFile.getInputStream(hEntry)));
                            
                            try {
                                // getSize() is -1 when the size is unknown, and -1 / 2 is 0 in
                                // long division, so no offsets are read and the text is copied
                                // unchanged; an odd size leaves the last byte unread.
                                long dataSize = hEntry.getSize();
                                StringBuilder hyphenatedContent = new StringBuilder();
                                int lastPosition = 0;
                                
                                for (int i = 0; i < dataSize / 2L; i++) {
                                    // readShort is big-endian, so reverseBytes turns the pair
                                    // little-endian and the mask makes it unsigned, 0..65535. The
                                    // bytes 02 01 read as 0x0201, which reverses to 0x0102 = 258.
                                    int position = Short.reverseBytes(hyphenationStream.readShort()) & 0xFFFF;
                                    
                                    // Offsets below the previous one or past the end are skipped,
                                    // which keeps the substring bounds valid; an offset equal to
                                    // the previous one is kept and inserts another character at
                                    // the same spot. With offset 2 on "abc\r\nde\r\n", the output
                                    // is "ab", then the inserted character, then "c\r\nde\r\n".
                                    if (position < lastPosition || position > contentString.length()) {
                                        continue;
                                    }
                                    
                                    hyphenatedContent.append(contentString.substring(lastPosition, position));
                                    hyphenatedContent.append((char)173);
                                    lastPosition = position;
                                }
                                
                                // Copies whatever follows the last applied offset, or the whole
                                // text when no offset was applied.
                                if (lastPosition < contentString.length()) {
                                    hyphenatedContent.append(contentString.substring(lastPosition));
                                }
                                
                                // Process hyphenated lines
                                List<TextLine> hyphenated = new ArrayList<>();
                                String hyphenatedText = hyphenatedContent.toString();
                                
                                // Re-splits the hyphenated text into lines, again dropping blank
                                // ones; readLine ends a line at CRLF as one break.
                                BufferedReader reader = new BufferedReader(new StringReader(hyphenatedText));
                                
                                try {
                                    while ((line = reader.readLine()) != null) {
                                        if (!TextUtils.isEmpty(line.trim())) {
                                            hyphenated.add(new TextLine(line));
                                        }
                                    }
                                } finally {
                                    FileUtils.closeQuietly(reader);
                                }
                                // Assigned only after the full pass, so a read error partway
                                // through leaves hyphenatedLines as it was.
                                hyphenatedLines = hyphenated;
                                
                            } finally {
                                // Hands the stream to the outer finally for closing, whether or
                                // not the block above threw.
                                dataInputStream = hyphenationStream;
                            }
                            
                        } finally {
                            FileUtils.closeQuietly(dataInputStream);
                        }
                        
                    } catch (IOException e) {
                        // The error is logged and not rethrown; the lines read so far still become
                        // textLines below, so a partly read text also counts as loaded.
                        Log2.logError(e);
                    }
                    textLines = loaded;
                }
            }
        }
    }

    /**
     * Replaces relatedIds with the "id" string of each element. Every element must be a JSON
     * object with an "id", and duplicate ids collapse into one set entry.
     */
    public final void setIdsFromJson(JsonArray jsonArray) {
        relatedIds.clear();
        for (JsonElement next : jsonArray) {
            relatedIds.add(next.getAsJsonObject().get("id").getAsString());
        }
    }

    /**
     * Same replacement as setIdsFromJson, taking the id of each ArticleDownloadInfo.
     */
    public final void setIdsFromList(List<ArticleDownloadInfo> list) {
        relatedIds.clear();
        for (ArticleDownloadInfo articleDownloadInfo : list) {
            relatedIds.add(articleDownloadInfo.id);
        }
    }
    
    /**
     * Also pushes the section into every element of bookmarkActions; each element must be a
     * BookmarkDeleteAction or the cast throws.
     */
    public final void setHomeFeedSection(HomeFeedSection homeFeedSection) {
        this.homeFeedSection = homeFeedSection;
        if (bookmarkActions != null) {
            Iterator it = bookmarkActions.iterator();
            while (it.hasNext()) {
                ((BookmarkDeleteAction) it.next()).section = homeFeedSection;
            }
        }
    }

    public final void setViewSize(int width, int height, int depth) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.viewDepth = depth;
    }

    /**
     * Builds the chain this article belongs to, ordered from the topmost parent down: parents
     * found through parentArticle are inserted at the front, and children found through
     * childArticle are appended. Each walk stops at a null getArticle() or at an article already
     * in the list, so a cycle ends the walk. With A the parent of B and C the child of B, B gives
     * [A, B, C]; with both flags false it gives [B].
     */
    public final List<Article> getRelatedArticles(boolean includeParents, boolean includeChildren) {
        ArrayList<Article> arraylist = new ArrayList<>();
        arraylist.add(this);
        if (includeParents) {
            Article article = this;
            while (article.parentArticle != null) {
                article = article.parentArticle.getArticle();
                if (article == null || arraylist.contains(article)) {
                    break;
                }
                arraylist.add(0, article);
            }
        }
        if (includeChildren) {
            Article article = this;
            while (article.childArticle != null) {
                article = article.childArticle.getArticle();
                if (article == null || arraylist.contains(article)) {
                    break;
                }
                arraylist.add(article);
            }
        }
        return arraylist;
    }

    /**
     * Shallow copy through Object.clone. Because Article is Cloneable the catch is not reached in
     * practice; a failure would give null.
     */
    public final Article copyArticle() {
        Article article;
        try {
            article = (Article) super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            Log2.logError(clonenotsupportedexception);
            return null;
        }
        return article;
    }

    /**
     * Same shallow copy as copyArticle, returned as Object to fit the Object.clone signature.
     */
    @Override
    public final Object clone() {
        Article article = null;
        try {
            article = (Article) super.clone();
            return article;
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            Log2.logError(cloneNotSupportedException);
            return article;
        }
    }

    /**
     * Prefers this article's non-empty ownTitleText; otherwise the first non-empty ownTitleText in
     * the chain is cached in inheritedTitleText. When no article has one, null is returned and the
     * search runs again on the next call.
     */
    public final TextLine getTitleText() {
        if (ownTitleText != null && !TextUtils.isEmpty(ownTitleText.text)) {
            return ownTitleText;
        }
        if (inheritedTitleText == null) {
            Iterator it = ((ArrayList) getRelatedArticles(true, true)).iterator();
            Article article;
            do {
                if (!it.hasNext()) {
                    return inheritedTitleText;
                }
                article = (Article) it.next();
            } while (article.ownTitleText == null || TextUtils.isEmpty(article.ownTitleText.text));
            inheritedTitleText = article.ownTitleText;
        }
        return inheritedTitleText;
    }

    /**
     * Union of the article's bounds and, when requested and a headline exists, the headline's
     * bounds; either part may be null, and the result is null only when both are.
     */
    public final Rect getBounds(boolean includeHeadline) {
        Rect bounds = unionBounds(boundsItems);
        if (!includeHeadline || headline == null) {
            return bounds;
        }
        Rect bounds2 = unionBounds(headline.boundsItems);
        if (bounds == null) {
            bounds = bounds2;
        } else if (bounds2 != null) {
            bounds.union(bounds2);
        }
        return bounds;
    }

    /**
     * Element 0 of the chain is the topmost reachable parent, or this article when it has none, so
     * the name is taken from the start of the chain.
     */
    public final String getSlugSource() {
        Article article = (Article) ((ArrayList) getRelatedArticles(true, true)).get(0);
        if (article != null) {
            return article.getName();
        } else {
            return getName();
        }
    }

    /**
     * Same lookup and caching as getTitleText, over ownSubtitle and inheritedSubtitle.
     */
    public final TextLine getSubtitleText() {
        if (ownSubtitle != null && !TextUtils.isEmpty
                (ownSubtitle.text)) {
            return ownSubtitle;
        }
        if (inheritedSubtitle == null) {

            Iterator it = ((ArrayList) getRelatedArticles(true, true)).iterator();
            Article article;
            do {
                if (!it.hasNext()) {
                    return inheritedSubtitle;
                }
                article = (Article) it.next();
            } while (article.ownSubtitle == null || TextUtils
                            .isEmpty(article.ownSubtitle.text));
            inheritedSubtitle = article.ownSubtitle;
        }
        return inheritedSubtitle;
    }

    /** The article's category: its section name. */
    public final String getCategory() {
        return getSectionName();
    }

    /**
     * The parser's sectionName wins; otherwise the home feed section's name is used, or null when
     * neither is set.
     */
    public final String getSectionName() {
        if (sectionName != null) {
            return sectionName;
        }
        return homeFeedSection != null ? homeFeedSection.name : null;
    }

    /**
     * Collects, in chain order, the image links from the whole chain that are non-null and have an
     * imageUrl; each call returns a new list.
     */
    public final List<ArticleDetailsItem> getImageLinks() {
        ArrayList<ArticleDetailsItem> imagelinklist = new ArrayList<>();
        for (Article article : (ArrayList<Article>) getRelatedArticles(true, true)) {
            if (article.imageLinks != null && !article.imageLinks.isEmpty()) {
                for (ArticleDetailsItem articledetailsitem : article.imageLinks) {
                    if (articledetailsitem != null && articledetailsitem.imageUrl != null) {
                        imagelinklist.add(articledetailsitem);
                    }
                }
            }
        }
        return imagelinklist;
    }

    /**
     * Takes unhyphenated lines from this article and its children only, not from its parents. The
     * length check runs before each line, so the text can pass 700 characters by up to one line
     * plus its newline: at 690 characters a 50-character line still goes in, giving 741.
     */
    public final String getSummary() {
        if (summaryCache == null) {
            StringBuilder stringbuilder = new StringBuilder();
            List<String> list = getTextLines(false, true, false);
            for (int i = 0; stringbuilder.length() < 700 && i < list
                    .size(); i++) {
                String line = list.get(i);
                if (!line.isEmpty()) {
                    stringbuilder.append(line);
                    stringbuilder.append("\n");
                }
            }

            summaryCache = stringbuilder.toString();
        }
        return summaryCache;
    }

    /**
     * Returns the first comment in list order whose mediaRef is playable; null when comments is
     * null or no comment qualifies.
     */
    public final Comment getPlayableRef() {
        if (comments != null) {
            for (Comment comment : comments) {
                if (comment.mediaRef == null
                        || !comment.mediaRef.playable) {
                    continue;
                }
                return comment;
            }
        }
        return null;
    }

    /**
     * Returns the slug of the first article in the chain flagged isPrimary; when none is, the slug
     * of the chain's first (topmost) article.
     */
    public final String getPrimaryUrl() {
        ArrayList arraylist = (ArrayList) getRelatedArticles(true, true);
        Iterator iterator = arraylist.iterator();
        Article article;
        do {
            if (!iterator.hasNext()) {
                return ((Article) arraylist.get(0)).slug;
            }
            article = (Article) iterator.next();
        } while (!article.isPrimary);
        return article.slug;
    }

    /**
     * Prefixes the headline text with "sourceName/date/", taken from articleSource (date as
     * yyyyMMdd) or else from issue. An exception while building the prefix is logged and leaves
     * the prefix empty.
     */
    public final String getStoragePath() {
        String s = "";
        try {
            if (articleSource
                    != null) {
                s = String.format("%s/%s/", new Object[]{
                        articleSource.getSourceName(), articleSource.formatDate("yyyyMMdd", Locale.US)
                });
            } else if (issue
                    != null) {
                s = String.format("%s/%s/", new Object[]{
                        issue.getSourceName(), issue.getIssueDate()
                });
            }
        } catch (Exception exception) {
            Log2.logger.error(exception, "Article slug", new Object[0]);
        }

        String result = new StringBuilder().append(s).append(headline.text).toString();
        // The result is limited to 100 characters
        return result.length() > 100 ? result.substring(0, 100) : result;
    }

    /**
     * articleSource wins over issue and uses the same yyyyMMdd pattern as getStoragePath; the
     * result is an empty string when neither is set.
     */
    public final String getIssueDate() {
        if (articleSource != null) {
            return articleSource.formatDate("yyyyMMdd", Locale.US);
        } else {
            if (issue != null) {
                return issue.getIssueDate();
            } else {
                return "";
            }
        }
    }

    /**
     * Same precedence as getIssueDate: articleSource, then issue, then an empty string.
     */
    public final String getSourceName() {
        if (articleSource != null) {
            return articleSource.getSourceName();
        }
        if (issue != null) {
            return issue.getSourceName();
        }
        return "";
    }

    /**
     * Returns the loaded TextLine objects of every article in the chain, in chain order; an
     * article whose textLines is null adds nothing.
     */
    public final List getAllFiles() {
        ArrayList thelist;
        thelist = new ArrayList();
        Object obj = ((ArrayList) getRelatedArticles(true, true)).iterator();
        do {
            if (!((Iterator) (obj)).hasNext()) {
                return thelist;
            }
            Article article = (Article) ((Iterator) (obj)).next();
            if (article.textLines != null) {
                thelist.addAll(article.textLines);
            }
        } while (true);
    }

    /**
     * Flattens the text of the chosen chain into strings. With hyphenated set, each article uses
     * its hyphenatedLines when present and otherwise its textLines; an article with neither loaded
     * is skipped.
     */
    public final List<String> getTextLines(boolean includeParents, boolean includeChildren, boolean hyphenated) {
        ArrayList<String> lines = new ArrayList<>();
        for (Article article : (ArrayList<Article>) getRelatedArticles(includeParents, includeChildren)) {
            List<TextLine> list = null;
            if (hyphenated) {
                list = article.hyphenatedLines;
            }
            if (list == null) {
                list = article.textLines;
            }
            if (list != null) {
                for (TextLine textLine : list) {
                    lines.add(textLine.text);
                }
            }
        }

        return lines;
    }

    /**
     * With isPrimary false, the own headline is returned as is, even when null or empty. With
     * isPrimary true and an empty own headline, the first non-empty headline in the chain is
     * cached in inheritedHeadline, and the result is null when none exists.
     */
    public final TextLine getTitle(boolean isPrimary) {
        if ((headline == null || TextUtils.isEmpty(headline.text)) && isPrimary) {
            if (inheritedHeadline == null) {
                for (Iterator iterator = ((ArrayList) getRelatedArticles(true, true)).iterator(); iterator.hasNext(); ) {
                    Article article = (Article) iterator.next();
                    if (article.headline != null && !TextUtils.isEmpty(article.headline.text)) {
                        inheritedHeadline = article.headline;
                        return inheritedHeadline;
                    }
                }
            }
            return inheritedHeadline;
        } else {
            return headline;
        }

    }

    /**
     * True only when the app configuration enables the paywall, the issue's publication lacks
     * freeAccess and accessState is not granted; the configuration is checked first.
     */
    public final boolean isPaywalled() {
        boolean flag = true;
        if (!AppContainer.getInstance().getAppConfiguration().paywall.enabled) {
            flag = false;
        } else if (issue != null
                && issue.getPublication() != null && issue
                .getPublication().freeAccess) {
            return false;
        } else if (accessState.granted) {
            return false;
        }
        return flag;
    }

    public final boolean isFullAccess() {
        return accessLevel == 2;
    }

    /**
     * Returns displayTitle when it is non-empty, else slug, which may be null.
     */
    public final String getName() {
        if (TextUtils.isEmpty(displayTitle)) {
            return slug;
        } else {
            return displayTitle;
        }
    }

    /**
     * The full chain, parents and children included, without hyphenation.
     */
    public final List<String> getDefaultTextLines() {
        return getTextLines(true, true, false);
    }

    public final boolean hasRelatedIds() {
        return relatedIds.size() > 0;
    }

    public ArticleDetailsItem mediaRef;

    // Fields and accessors filled by ArticleParser.
    public String sectionName;
    public boolean special;
    public TextLine annotation;
    public List<ThumbnailInfo> videos;
    public List<ArticleDetailsState> videoStates;
    /** The related articles resolved so far (full articles); see relatedRefs for the references. */
    public List<Article> relatedArticles;
    /** References to related articles as listed in the payload (id and relation). */
    public ArrayList<article.RelatedRef> relatedRefs = new ArrayList<>();
    public List<ArticleDetailsState> relatedStates;
    public java.util.Set<String> bookmarkLabels;
    public double rate;
    public String language;
    public String originalLanguage;
    /** The language text-to-speech reads the article in; null or empty when none was set. */
    public String ttsLanguage;
    /** The voice language for speech playback, set together with ttsLanguage. */
    public String speechLanguage;
    public List<com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfile> analyticProfiles;
    public int similarsCount;
    public List<ArticleTag> tags;
    public List<ArticleLink> links;

    public void setSlug(String slug) { this.slug = slug; }
    public void setDisplayTitle(String displayTitle) { this.displayTitle = displayTitle; }
    public boolean isSpecial() { return special; }
    public void setSpecial(boolean special) { this.special = special; }
    public void setSectionName(String sectionName) { this.sectionName = sectionName; }
    /** The byline is kept as plain text. */
    public void setByline(TextLine byline) { this.byline = byline != null ? byline.text : null; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setSubtitleLine(TextLine subtitle) { this.ownSubtitle = subtitle; }
    public void setAnnotation(TextLine annotation) { this.annotation = annotation; }
    public List<TextLine> getTextLines() { return textLines; }
    /**
     * Sets textLines and blocks to the same list, so getContentBlocks sees parser-set text, and
     * loadTextFromZip then finds textLines set and does not read the archive. Text loaded from the
     * archive does not update blocks.
     */
    public void setTextLines(List<TextLine> textLines) { this.textLines = textLines; this.blocks = textLines; }
    public List<ThumbnailInfo> getVideos() { return videos; }
    public void setVideos(List<ThumbnailInfo> videos) { this.videos = videos; }
    public List<ArticleDetailsState> getVideoStates() { return videoStates; }
    public void setVideoStates(List<ArticleDetailsState> videoStates) { this.videoStates = videoStates; }
    public List<Article> getRelatedArticles() { return relatedArticles; }
    public void setRelatedArticles(List<Article> relatedArticles) { this.relatedArticles = relatedArticles; }
    public ArrayList<article.RelatedRef> getRelatedRefs() { return relatedRefs; }
    /** The references a feed resolves into relatedArticles (the same list as relatedRefs). */
    public List<article.RelatedRef> getRelatedLinks() { return relatedRefs; }
    public void setRelatedStates(List<ArticleDetailsState> relatedStates) { this.relatedStates = relatedStates; }
    public java.util.Set<String> getBookmarkLabels() { return bookmarkLabels; }
    public void setBookmarkLabels(java.util.Set<String> bookmarkLabels) { this.bookmarkLabels = bookmarkLabels; }
    public void setRate(double rate) { this.rate = rate; }
    public void setViewDepth(int viewDepth) { this.viewDepth = viewDepth; }
    public void setViewHeight(int viewHeight) { this.viewHeight = viewHeight; }
    public void setViewWidth(int viewWidth) { this.viewWidth = viewWidth; }
    public void setViewOffset(int viewOffset) { this.viewOffset = viewOffset; }
    public void setLegacyTitle(String legacyTitle) { this.legacyTitle = legacyTitle; }
    public PageInfo getPage() { return fullText; }
    /** The page the article is printed on, under the name the trackers read. */
    public PageInfo getPageInfo() { return fullText; }
    /** The names of the collections (bookmark lists) the article is saved in; none until it is saved. */
    public List<String> collections = new ArrayList<>();
    public List<String> getMCollectionNames() { return collections; }
    public void setPage(PageInfo page) { this.fullText = page; }
    public void setTitleText(PageInfo continuedFromPage) { this.titleText = continuedFromPage; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getOriginalLanguage() { return originalLanguage; }
    public void setOriginalLanguage(String originalLanguage) { this.originalLanguage = originalLanguage; }
    public ArticleSource getSource() { return articleSource; }
    public void setSource(ArticleSource source) { this.articleSource = source; }
    public ArrayList<Comment> getComments() { return comments; }
    public void setComments(ArrayList<Comment> comments) { this.comments = comments; }
    public List<com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfile> getAnalyticProfiles() { return analyticProfiles; }
    public void setAnalyticProfiles(List<com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfile> analyticProfiles) { this.analyticProfiles = analyticProfiles; }
    public void setSimilarsCount(int similarsCount) { this.similarsCount = similarsCount; }
    public void setTags(List<ArticleTag> tags) { this.tags = tags; }
    public void setLinks(List<ArticleLink> links) { this.links = links; }
    /**
     * Any value other than 2 makes isFullAccess return false.
     */
    public void setAccess(int accessLevel) { this.accessLevel = accessLevel; }
    public ServiceHolder getAccessState() { return accessState; }

    /** Region the article was found in (set by the feed adapters; a PagedProvider's search region). */
    public String region;
    /** Regions of the service the article was listed for. */
    public List<String> regions;

    /** Id by which a feed removes the article's card: its name. */
    public final String getItemId() { return getName(); }

    /** How this article relates to the one that lists it (set when a feed attaches it). */
    public String relation;

    public void setRelation(String relation) { this.relation = relation; }

    // What article details show and take over from a re-fetched article (ArticleUpdateConsumer).
    /** How far the article was read, 0..1. */
    public float readProgress;
    /** A title given apart from the headline (a feed's), or null. */
    public String title;
    /** The text blocks: the text lines the parser set (setTextLines). */
    public List<TextLine> blocks;

    /** The text blocks, empty before the text is loaded. */
    public List<TextLine> getContentBlocks() {
        return blocks != null ? blocks : java.util.Collections.<TextLine>emptyList();
    }
    public List<String> sections;
    public List<String> authors;
    public int commentCount;
    public java.util.Date publishDate;
    public java.util.Date updateDate;
    public int pageNumber;
    /** The article's web address for sharing, or null. */
    public String shareUrl;
    /** The id of the source (publication) the article comes from, or null. */
    public String sourceId;
    /** The edition (issue) the article is read in; its issue when none was chosen. */
    public Issue edition;

    /** The id of the article's comment thread, when it was opened from one; null otherwise. */
    public String threadId;

    /** Comments can be read and written unless the article turns them off (CommentsDisabled). */
    public boolean isCommentsEnabled() { return !accessState.commentsDisabled; }

    /** The article is saved in at least one collection (or bookmark page set). */
    public boolean isSaved() { return hasRelatedIds(); }

    /** The ids of the collections the article is saved in. */
    @SuppressWarnings("unchecked")
    public java.util.Set<String> getCollectionIds() { return relatedIds; }

    /** The article's id: its slug, where the parser stores the payload's id. */
    public String getId() { return slug; }

    /** The article's id as its comment thread and votes name it. */
    public String getBaseLongArticleId() { return getId(); }

    /**
     * The article's web page: its link of type "text/html"; when it has none, the first link if
     * anyLink is set, else null.
     */
    public ArticleLink getHtmlLink(boolean anyLink) {
        // Matches the type case-insensitively and skips null entries; the anyLink fallback returns
        // element 0 as it is stored.
        if (links == null || links.isEmpty()) return null;
        for (ArticleLink link : links) {
            if (link != null && "text/html".equalsIgnoreCase(link.type)) return link;
        }
        return anyLink ? links.get(0) : null;
    }

    /** The article's text: its default text lines joined by newlines, empty until loaded. */
    public String getText() { return TextUtils.join("\n", getDefaultTextLines()); }

}
