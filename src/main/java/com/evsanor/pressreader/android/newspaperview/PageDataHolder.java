package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import androidx.collection.LruCache;

import article.media.PageInfo;
import article.media.PageWord;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;


/**
 * Per-page state shared by the highlight tasks: cached words and rectangles plus the running
 * tasks.
 */
public final class PageDataHolder {

    public final LruCache<String, List<PageWord>> wordCache = new LruCache<>(1);
    public final LruCache<String, List<RectF>> rectCache = new LruCache<>(3);
    public final PublishSubject<String> keyedSet = PublishSubject.create();
    public Disposable firstTask;
    public Disposable secondTask;

    public List<RectF> highlights;
    public PageInfo document;

    /**
     * The tasks are disposed before the caches are cleared. Each cache is cleared under the same
     * lock the tasks use. The null checks let this run more than once.
     */
    public final void release() {
        if (this.secondTask != null) this.secondTask.dispose();
        secondTask = null;
        if (this.firstTask != null) this.firstTask.dispose();
        this.firstTask = null;
        this.document = null;
        this.highlights = null;
        synchronized (this.rectCache) {
            this.rectCache.evictAll();
        }
        synchronized (this.wordCache) {
            this.wordCache.evictAll();
        }
    }
}
