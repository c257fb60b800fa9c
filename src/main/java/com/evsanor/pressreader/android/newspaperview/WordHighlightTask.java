/*
 * Finds the rectangles to highlight on a page for a search query, stores them in the holder's
 * rectCache under cacheKey, and then completes. The page's word list comes from the holder's
 * wordCache when it is there. Otherwise the page's words XML is extracted from the issue's pages
 * archive into a temp folder, parsed with SAX listeners into PageWord objects, and cached by page
 * number. Each word that contains any query word gets one rectangle per match and per word box,
 * placed and sized by measured text widths scaled to page coordinates. PageDataHolder.start runs
 * it on an io thread and reads rectCache after completion.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.RootElement;
import android.util.Xml;

import article.media.PageInfo;
import article.media.PageWord;

import com.evsanor.pressreader.android.core.StorageUtils;

import files.FileUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class WordHighlightTask implements CompletableOnSubscribe {

    public final PageDataHolder holder;
    public final PageInfo page;
    public final String query;
    public final String cacheKey;

    public WordHighlightTask(PageDataHolder holder, PageInfo page, String query, String cacheKey) {
        this.holder = holder;
        this.page = page;
        this.query = query;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void subscribe(CompletableEmitter e) {
        PageDataHolder h = holder;
        PageInfo page = this.page;
        String query = this.query;
        String cacheKey = this.cacheKey;

        List<PageWord> words = null;
        File xmlFileDest = null;

        // The page number as a string keys wordCache; with a capacity of one, moving to another
        // page replaces the entry.
        String pageKey = "" + page.pageNumber;

        synchronized (h.wordCache) {
            words = h.wordCache.get(pageKey);
        }

        CompletableEmitter aEmitter = (CompletableEmitter) e;

        // isDisposed() is checked again after each slow step, so a true result stops the work before the
        // next stage and before anything is cached.
        if (aEmitter.isDisposed()) {
            return;
        }


        if (words == null) {
            words = new ArrayList<>();

            // The XML name joins the issue id and the page number: issue ABC, page 5 gives
            // ABC_p5.words.xml.
            xmlFileDest = new File(StorageUtils.getFile("temp/index_word_highlight"), String.format(Locale.US, "%s_p%s.words.xml", page.newspaper.getIssue().getIssueId(), page.pageNumber));

            File pageArchive = page.newspaper.getIssue().getPagesArchive();
            // Extraction is skipped when the archive is missing or empty, or when the XML is
            // already on disk from an earlier run.
            if (pageArchive.exists() && pageArchive.length() != 0 && !xmlFileDest.exists()) {
                try {
                    ArrayList<String> filePaths = new ArrayList<>();
                    filePaths.add(xmlFileDest.getName());

                    FileUtils.extractFiles(
                            pageArchive,
                            xmlFileDest.getParentFile(),
                            filePaths,
                            aEmitter);
                } catch (Throwable throwable) {
                    // Extraction errors are only logged; the code then parses whatever file
                    // exists, or caches an empty list.
                    Timber.e(throwable);
                }
            }

            if (aEmitter.isDisposed()) {
                return;
            }

            if (xmlFileDest.exists()) {
                BufferedInputStream inputStream = null;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(xmlFileDest));
                    RootElement r = new RootElement("words");
                    // Listeners are attached for word elements and for their rect children, and
                    // both share the words list that they fill.
                    r.getChild("word").setStartElementListener(new TextElementListener2(words));
                    r.getChild("word").getChild("rect").setStartElementListener(new RectElementListener(words));
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, r.getContentHandler());
                } catch (Throwable throwable) {
                    Timber.e(throwable);
                } finally {
                    FileUtils.closeQuietly(inputStream);
                }
            }

            // The list is cached even when it is empty or only partly parsed after an error, so
            // the page's file is not read again while the entry stays in the cache.
            synchronized (h.wordCache) {
                h.wordCache.put(pageKey, words);
            }
        }

        if (aEmitter.isDisposed()) {
            return;
        }

        ArrayList<RectF> highlights = new ArrayList<>();
        boolean hasHighlights = false;
        for (PageWord word : words) {
            if (aEmitter.isDisposed()) {
                return;
            }

            // A word is highlighted when it contains any of the query's words
            hasHighlights = false;
            // Words with no text or no boxes are never highlighted.
            if (word.text != null && word.text.length() != 0 && !word.rects.isEmpty()) {
                // The test ignores case: the query "red car" marks "Scarred" because it contains
                // "car". An empty piece from doubled spaces counts as contained, but the loop
                // below skips empty pieces, so such a word gets rectangles only for the pieces it
                // really contains.
                for (String queryWord : query.toLowerCase().split(" ")) {
                    if (word.text.toLowerCase().contains(queryWord)) {
                        hasHighlights = true;
                        break;
                    }
                }
            }

            if (hasHighlights) {
                ArrayList<RectF> wordHighlights = new ArrayList<RectF>();

                // This split keeps the query's case. indexOf below lowercases both sides, while
                // the width is measured on the query piece as typed.
                String[] splitQury = query.split(" ");
                for (String queryStr : splitQury) {

                    float queryTextWidth = PageWord.paint.measureText(queryStr);

                    if (aEmitter.isDisposed()) {
                        break;
                    }

                    if (queryStr.isEmpty()) {
                        continue;
                    }

                    int start = 0;
                    // Each pass finds the next occurrence at or after start. Moving start by one,
                    // not by the match length, lets overlapping matches count: "aa" in "aaa"
                    // matches at 0 and at 1.
                    while (true) {
                        int idx = word.text.toLowerCase().indexOf(queryStr.toLowerCase(), start);

                        if (idx == -1 || aEmitter.isDisposed()) {
                            break;
                        }

                        // The offset is the measured width of the text before the match, times
                        // word.scale. A prefix measuring 20 at scale 0.5 shifts the box 10 right
                        // of rect.left, and a query piece measuring 30 makes the box 15 wide.
                        float wordStartOffset = PageWord.paint.measureText(word.text, 0, idx);
                        // A word spread over several boxes gets the same offset and width on each
                        // box.
                        for (Rect rect : word.rects) {
                            RectF hl = new RectF();
                            float offset = wordStartOffset * word.scale;

                            hl.left = rect.left + offset;
                            hl.top = rect.top;
                            hl.bottom = rect.bottom;
                            hl.right = queryTextWidth * word.scale + hl.left;

                            wordHighlights.add(hl);
                        }

                        start = idx + 1;
                    }
                }

                highlights.addAll(wordHighlights);
            }
        }

        // A cancelled run stores nothing and never completes, so rectCache stays as it was.
        if (aEmitter.isDisposed()) {
            return;
        }

        synchronized (h.rectCache) {
            h.rectCache.put(cacheKey, highlights);
        }

        aEmitter.onComplete();
    }
}
