package article.media;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.dispatch.IssueItem;
import pages.PageSet;

/**
 * The page layout of a title's issue: its pages in reading order, the articles on them and the
 * issue item it belongs to. Subclasses (e.g. a library document's page group) supply their own
 * sections and items.
 */
public class TitleInfo {
    /** Pages in reading order. */
    protected ArrayList<PageInfo> pages = new ArrayList<>();
    /** The issue item the layout belongs to; null for a layout not tied to one. */
    protected IssueItem item;
    protected boolean rightToLeft;

    public TitleInfo() {
    }

    public TitleInfo(IssueItem item) {
        this.item = item;
        this.rightToLeft = item != null && item.isRightToLeft();
    }

    /**
     * The layout of an issue item. With the issue's page archive downloaded it is the archive's
     * layout.xml: the pages in order with their size and section, the articles on each page (the
     * title line's rectangles, the author, the entry of the article's text) and the page's links;
     * each page's image is taken out of the archive into the item's folder for the render views.
     * Without an archive it is what the item itself describes: one page per page of the item
     * (numbered from 1, chained in reading order), with no articles yet.
     */
    public static TitleInfo load(IssueItem item) throws IOException {
        TitleInfo info = new TitleInfo(item);
        File archive = item.getZipFile();
        if (archive != null && archive.length() > 0) {
            info.read(archive);
            return info;
        }
        int count = item.cachedPageCount;
        for (int i = 1; i <= count; i++) {
            PageInfo page = new PageInfo();
            page.pageNumber = i;
            info.add(page);
        }
        return info;
    }

    /** Appends the page in reading order. */
    private void add(PageInfo page) {
        PageInfo previous = pages.isEmpty() ? null : pages.get(pages.size() - 1);
        page.document = this;
        page.publication = this;
        page.newspaper = this;
        page.previous = previous;
        if (previous != null) previous.next = page;
        pages.add(page);
    }

    private void read(File archive) throws IOException {
        try (ZipFile zip = new ZipFile(archive)) {
            ZipEntry entry = zip.getEntry("layout.xml");
            if (entry == null) {
                throw new IOException("No layout in " + archive);
            }
            int[] size = new int[2];
            RootElement root = new RootElement("layout");
            root.setStartElementListener(a -> {
                size[0] = number(a, "width");
                size[1] = number(a, "height");
            });
            Element pageElement = root.getChild("page");
            pageElement.setStartElementListener(a -> {
                PageInfo page = new PageInfo();
                page.pageNumber = number(a, "number");
                page.section = a.getValue("section");
                // The page's title is its section's name (the table of contents lists it).
                page.title = page.section;
                page.size = new PageSize(size[0], size[1]);
                page.bounds = new media.PageRect(0, 0, size[0], size[1]);
                add(page);
            });
            Element articleElement = pageElement.getChild("article");
            articleElement.setStartElementListener(a -> {
                PageInfo page = pages.get(pages.size() - 1);
                Article article = new Article();
                article.articleId = a.getValue("id");
                article.slug = article.articleId;
                article.displayTitle = a.getValue("title");
                article.headline = new TextLine(article.displayTitle);
                article.ownTitleText = article.headline;
                article.byline = a.getValue("author");
                article.storagePath = a.getValue("text");
                article.sectionName = page.section;
                article.titleInfo = this;
                article.issue = item != null ? item.getIssue() : null;
                article.setPage(page);
                page.articles.add(article);
            });
            articleElement.getChild("rect").setStartElementListener(a -> {
                List<Article> onPage = pages.get(pages.size() - 1).articles;
                onPage.get(onPage.size() - 1).headline.boundsItems.add(box(a));
            });
            Element linkElement = pageElement.getChild("link");
            linkElement.setStartElementListener(a -> {
                pages.ActionLink link = new pages.ActionLink();
                link.type = a.getValue("type");
                link.primaryValue.value = a.getValue("primary");
                link.secondaryValue.value = a.getValue("secondary");
                pages.get(pages.size() - 1).links.add(link);
            });
            linkElement.getChild("rect").setStartElementListener(a -> {
                List<pages.ActionLink> links = pages.get(pages.size() - 1).links;
                links.get(links.size() - 1).boxes.add(box(a));
            });
            try (InputStream in = zip.getInputStream(entry)) {
                Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
            } catch (SAXException e) {
                throw new IOException(e);
            }
            for (Article article : articles()) {
                article.loadTextFromZip(zip);
            }
            File folder = new File(item.getLocalPath(), "pages");
            folder.mkdirs();
            for (PageInfo page : pages) {
                String name = item.getIssueId() + "_p" + page.pageNumber + ".png";
                ZipEntry image = zip.getEntry(name);
                File file = new File(folder, name);
                if (image != null && !file.exists()) {
                    File partial = new File(folder, name + ".part");
                    try (InputStream in = zip.getInputStream(image)) {
                        Files.copy(in, partial.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    partial.renameTo(file);
                }
                page.documentRef = file.exists() ? file.getPath() : null;
            }
        }
    }

    private static int number(Attributes attributes, String name) {
        String value = attributes.getValue(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static LayoutBox box(Attributes a) {
        return new LayoutBox(number(a, "x"), number(a, "y"), number(a, "w"), number(a, "h"));
    }

    /** The pages; with {@code includeEmpty} false, pages are still all listed (none is skipped). */
    public List<PageInfo> getPages(boolean includeEmpty) {
        return pages;
    }

    /** The page with this number, or null. */
    public PageInfo getPage(int number) {
        for (PageInfo page : pages) {
            if (page.pageNumber == number) return page;
        }
        return null;
    }

    /** Every article of every page, in page order. */
    public List<Article> articles() {
        List<Article> all = new ArrayList<>();
        for (PageInfo page : pages) {
            if (page.articles != null) all.addAll(page.articles);
        }
        return all;
    }

    /** Every article of every page, in page order (same as articles()). */
    public List<Article> getArticles() {
        return articles();
    }

    /** The ids of every article, in page order. */
    public List<String> getArticleIds() {
        List<Article> all = articles();
        List<String> ids = new ArrayList<>(all.size());
        for (Article article : all) ids.add(article.articleId);
        return ids;
    }

    /** Up to 40 article ids starting at index {@code start} of getArticleIds(). */
    public List<String> getArticleIdsPage(int start) {
        List<String> ids = getArticleIds();
        if (start >= ids.size()) return new ArrayList<>();
        return new ArrayList<>(ids.subList(Math.max(start, 0), Math.min(start + 40, ids.size())));
    }

    /** The issue item the layout belongs to (its service name picks the service); may be null. */
    public IssueItem getSource() {
        return item;
    }

    public boolean hasArticles() {
        for (PageInfo page : pages) {
            if (page.articles != null && !page.articles.isEmpty()) return true;
        }
        return false;
    }

    /** The article with this id, or null. */
    public Article findArticle(String articleId) {
        if (articleId == null) return null;
        for (Article article : articles()) {
            if (articleId.equals(article.articleId)) return article;
        }
        return null;
    }

    /** A stand-in article for one that could not be read: it has only its id and this layout. */
    public Article placeholder(String articleId) {
        Article article = new Article();
        article.articleId = articleId;
        article.titleInfo = this;
        return article;
    }

    /** Drops the loaded pages, so the next load builds them again. */
    public void reset() {
        pages = new ArrayList<>();
    }

    public List<String> getNames() {
        List<String> names = new ArrayList<>(pages.size());
        for (PageInfo page : pages) names.add(page.name);
        return names;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isExpanded() {
        return false;
    }

    public int getCount() {
        return pages.size();
    }

    public List<Article> getItems() {
        return articles();
    }

    public List<Article> getChildren() {
        return articles();
    }

    public List<String> getItemNames(int selectedIndex) {
        return getNames();
    }

    public IssueItem getDocument() {
        return item;
    }

    /** The issue item the layout belongs to (the same as getDocument()); may be null. */
    public IssueItem getIssue() {
        return getDocument();
    }

    /** The issue item of the title the layout shows (the same as getDocument()); may be null. */
    public IssueItem getNewspaper() {
        return item;
    }

    /** The page set covering exactly these page numbers, or null when none does. */
    public PageSet findChild(Set<Integer> pageNumbers) {
        if (pageNumbers == null) return null;
        for (PageSet set : getSubItems()) {
            if (set.entries.equals(pageNumbers)) return set;
        }
        return null;
    }

    /** The same as findChild. */
    public PageSet findPageSet(Set<Integer> pageNumbers) {
        return findChild(pageNumbers);
    }

    public List<PageSet> getSubItems() {
        return Collections.emptyList();
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    /** The layout's page sets that are saved in collections are its bookmarks. */
    public List<PageSet> getBookmarks() {
        return getSubItems();
    }

    /** Smart view (the article flow) needs articles to show. */
    public boolean supportsSmartView() {
        return hasArticles();
    }

    /** Tells the subscribers that the layout's articles or bookmarks changed. */
    public void notifyChanged() {
        changes.onNext(this);
    }

    /** The layout's page sets changed elsewhere (e.g. synced with the server): the same as notifyChanged(). */
    public void refresh() {
        notifyChanged();
    }

    /** Hears each change of the layout until the returned Disposable is disposed. */
    public io.reactivex.disposables.Disposable subscribe(io.reactivex.functions.Consumer<Object> consumer) {
        return changes.subscribe(consumer);
    }

    private final io.reactivex.subjects.PublishSubject<Object> changes = io.reactivex.subjects.PublishSubject.create();
}
