/*
 * Completion action that either refreshes an issue's title info or resets a page set to a given
 * set of entries, never both. The title refresh takes priority whenever the issue exists and has
 * title info.
 */
package app.catalog;

import app.dispatch.IssueItem;

import article.media.TitleInfo;

import io.reactivex.functions.Action;

import pages.PageSet;

import java.util.Set;

public final class SyncRunnable implements Action {
    public SyncRunnable(IssueItem issueItem, PageSet pageSet, Set set) {
        this.article = issueItem;
        this.model = pageSet;
        this.items = set;
    }

    @Override
    public final void run() {
        IssueItem issueItem = this.article;
        PageSet pageSet = this.model;
        Set set = this.items;
        // The early return means the page set is left untouched whenever a refresh happens.
        if (issueItem != null) {
            TitleInfo titleInfo = issueItem.titleInfo;
            if (titleInfo != null) {
                titleInfo.refresh();
                return;
            }
        }
        // Clearing before addAll replaces the entries rather than merging them. This branch
        // requires pageSet to be non-null.
        pageSet.entries.clear();
        pageSet.entries.addAll(set);
    }

    public final IssueItem article;
    public final Set items;
    public final PageSet model;
}
