package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import article.media.PageInfo;
import article.media.PageWord;

import java.util.List;

import util.ViewBoundsUtil;

/**
 * Per-page state shared by the highlight tasks: cached words and rectangles plus the running
 * tasks.
 */
public final class PageDataHolder {

    public final z.l_2<String, List<PageWord>> wordCache = new z.l_2<>(1);
    public final z.l_2<String, List<RectF>> rectCache = new z.l_2<>(3);
    public final uu.b_2<String> keyedSet = new uu.b_2<>();
    public eu.f_2 firstTask;
    public eu.k_2 secondTask;

    public List<RectF> highlights;
    public PageInfo document;

    /**
     * The tasks are disposed before the caches are cleared. Each cache is cleared under the same
     * lock the tasks use. The null checks let this run more than once.
     */
    public final void release() {
        if (this.secondTask != null) bu.b_2.dispose(this.secondTask);
        secondTask = null;
        if (this.firstTask != null) bu.b_2.dispose(this.firstTask);
        this.firstTask = null;
        this.document = null;
        this.highlights = null;
        synchronized (this.rectCache) {
            ViewBoundsUtil.clear(this.rectCache);
        }
        synchronized (this.wordCache) {
            ViewBoundsUtil.clear(this.wordCache);
        }
    }
}
