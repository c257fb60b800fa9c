package article.media;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an issue layout. The page number is the field {@link #pageNumber}; Kotlin callers
 * read and write it as the property {@code number}. Pages are chained by {@link #previous} and
 * {@link #next} in reading order (set by the layout that builds them); {@link #document} and
 * {@link #publication} are the layout the page belongs to. Page 1 is the cover; after it an even
 * page opens each spread.
 */
public class PageInfo {
    public int pageNumber;
    public String name;
    public String section;
    /** The page's section, under the name the trackers read. */
    public String getSectionId() { return section; }
    public String title;
    public String pageLabel;
    public String label;
    public String pageId;
    public PageSize size;
    public TitleInfo document;
    public TitleInfo publication;
    /** The layout again, under the name the word highlighting reads it by. */
    public TitleInfo newspaper;
    public List<Article> articles = new ArrayList<>();
    public PageInfo previous;
    public PageInfo next;
    /** Set once the reader has shown the page. */
    public boolean viewed;
    /** The page's tappable links (phone, e-mail, web or page links), each with its boxes. */
    public List<pages.ActionLink> links = new ArrayList<>();
    /** The media placed on the page (videos, galleries, web content), each with its box. */
    public List<PlaybackEvent> playbackEvents = new ArrayList<>();
    /** The page's geometry in layout units; null until the layout gives it (see {@link #getBox()}). */
    public media.PageRect bounds;
    /** The stored image of the page that PageBitmaps decodes; null when none is stored. */
    public String documentRef;

    public PageInfo() {
    }

    /** The page's printed name (e.g. "A3"); the page number when it has none. */
    public String getPageName() {
        return name != null ? name : String.valueOf(pageNumber);
    }

    public int getNumber() {
        return pageNumber;
    }

    public void setNumber(int number) {
        pageNumber = number;
    }

    public PageInfo getPrevious() {
        return previous;
    }

    public PageInfo getNext() {
        return next;
    }

    public PageInfo getPreviousPage() {
        return previous;
    }

    public PageInfo getNextPage() {
        return next;
    }

    public boolean isFirst() {
        return previous == null;
    }

    public boolean isLast() {
        return next == null;
    }

    public boolean isLastPage() {
        return isLast();
    }

    public boolean isCover() {
        return pageNumber == 1;
    }

    private boolean isRightToLeft() {
        return document != null && document.isRightToLeft();
    }

    /** In a printed spread an even page opens the spread and the odd page after it closes it. */
    public boolean opensSpread() {
        return !isCover() && pageNumber % 2 == 0;
    }

    /**
     * The page at the leading edge of a left-to-right issue (its first page): it stands alone,
     * pinned to the left, before the spreads; the spread view pairs the pages after it.
     */
    public boolean isLeftPage() {
        return isFirst() && !isRightToLeft();
    }

    /** The same as {@link #isLeftPage()} for a right-to-left issue, whose leading edge is the right. */
    public boolean isRightPage() {
        return isFirst() && isRightToLeft();
    }

    /** A page shown alone even in a two-page spread: the cover, or a last page with no partner. */
    public boolean isSinglePage() {
        return isCover() || (isLast() && opensSpread());
    }

    /**
     * The page's geometry: {@link #bounds} when the layout gave it, otherwise a rectangle of the
     * page's {@link #size} at the origin, or an empty one when neither is known.
     */
    public media.PageRect getBox() {
        if (bounds != null) {
            return bounds;
        }
        if (size != null) {
            return new media.PageRect(0, 0, size.width, size.height);
        }
        return new media.PageRect(0, 0, 0, 0);
    }

    public void markViewed() {
        viewed = true;
    }

    @Override
    public String toString() {
        return name != null ? name : String.valueOf(pageNumber);
    }
}
