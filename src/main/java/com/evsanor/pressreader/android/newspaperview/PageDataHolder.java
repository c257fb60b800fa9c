/*
 * Keeps the search-highlight state of one page: a stream of query strings, the rectangles found
 * for the latest query, and small caches of the page's parsed words and of rectangles per query.
 * start connects the query stream to background WordHighlightTask runs. release stops both
 * subscriptions and empties every field and cache. Call release before calling start again,
 * because start overwrites firstTask without disposing it.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import androidx.collection.LruCache;

import article.media.PageInfo;
import article.media.PageWord;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;

import java.util.List;


public final class PageDataHolder {

    /**
     * Only one page's word list is kept, keyed by page number. Every read and write of this cache
     * takes its lock, because WordHighlightTask fills it from an io thread.
     */
    public final LruCache<String, List<PageWord>> wordCache = new LruCache<>(1);
    /**
     * Keyed by the query text; once there are more than three entries, the least recently used one
     * is evicted.
     */
    public final LruCache<String, List<RectF>> rectCache = new LruCache<>(3);
    /**
     * distinctUntilChanged in start drops a query equal to the one before it, so repeating the
     * same search does not restart the work.
     */
    public final PublishSubject<String> keyedSet = PublishSubject.create();
    public Disposable firstTask;
    public Disposable secondTask;

    /**
     * Null means nothing is highlighted, as after an empty query or after release.
     */
    public List<RectF> highlights;
    public PageInfo document;

    /**
     * Highlights the page's words for each query that keyedSet gets (an empty one clears them):
     * firstTask follows the queries, secondTask finds the words of the last one (WordHighlightTask),
     * and redraw runs on the main thread once highlights holds them.
     */
    public final void start(PageInfo page, Runnable redraw) {
        this.document = page;
        this.firstTask = keyedSet.distinctUntilChanged().subscribe(query -> {
            // A search still running for an earlier query is cancelled before the new one starts,
            // so only the latest query's result reaches highlights.
            if (secondTask != null) secondTask.dispose();
            // A blank query such as "   " trims to empty: the highlights are cleared and the page
            // is redrawn without starting a search.
            if (query.trim().isEmpty()) {
                highlights = null;
                redraw.run();
                return;
            }
            // The query is passed both as the search text and as the cache key, which is the key
            // the completion handler below reads from rectCache.
            secondTask = Completable.create(new WordHighlightTask(this, page, query, query))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        synchronized (rectCache) {
                            highlights = rectCache.get(query);
                        }
                        redraw.run();
                    }, Timber::e);
        });
    }

    public final void release() {
        if (this.secondTask != null) this.secondTask.dispose();
        secondTask = null;
        if (this.firstTask != null) this.firstTask.dispose();
        this.firstTask = null;
        this.document = null;
        this.highlights = null;
        // The caches are cleared under their locks because a WordHighlightTask on an io thread may
        // still be writing to them after disposal.
        synchronized (this.rectCache) {
            this.rectCache.evictAll();
        }
        synchronized (this.wordCache) {
            this.wordCache.evictAll();
        }
    }
}
