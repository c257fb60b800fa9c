/*
 * Handles a loaded title layout for the newspaper reader, as an RxJava consumer. It first decides
 * from the view size and the sizes of pages 2 and 3 whether double pages are forced. If an issue
 * with pages is open, it positions the reader from intent extras and turns text viewing on or off
 * depending on whether the layout has articles. It also starts optional background loads kept in
 * the reader's disposables, binds the page sliders and schedules the controls and tooltip to hide.
 * With no issue or no pages, it closes the reader through finishWithMissingFiles.
 */
package app.listeners2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.ThrowableLoggerUrlMapper;

import app.catalog.ViewerCallbacks;
import app.dispatch.IssueItem;
import handlers.MainHandler;
import app.ui2.NetworkUtils;
import article.media.Article;
import article.media.TitleInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class LayoutLoadedConsumer implements Consumer {
    public final NewspaperView view;

    /**
     * Passed on to initSmartFlow; when true, it also triggers a final postInvalidate of the render
     * view.
     */
    public final boolean doInvalidate;

    public LayoutLoadedConsumer(NewspaperView newspaperView, boolean z) {
        this.view = newspaperView;
        this.doInvalidate = z;
    }

    @Override
    public final void accept(Object obj) {
        final NewspaperView newspaperView = this.view;
        boolean z = this.doInvalidate;
        TitleInfo titleInfo = (TitleInfo) obj;
        Log.v(newspaperView.getLogTag(), "On layout loaded : " + titleInfo.toString());
        // A reader that is already finishing gets no work at all, not even the missing-files exit.
        if (!newspaperView.isFinishing()) {
            // Runs only with more than two pages; the spread it measures is the pages at indexes 2
            // and 3.
            if (newspaperView.getCurrentItem().getPageCount() > 2) {
                int longerSide = newspaperView.getRenderView().getHeight() > newspaperView.getRenderView().getWidth() ? newspaperView.getRenderView().getHeight() : newspaperView.getRenderView().getWidth();
                // Scales the spread of pages 2 and 3 to the view's shorter side and forces double
                // pages when it is wider than 70% of the longer side. For a 1000x1600 view with
                // pages 800 high and 600 wide, 1000/800*1200 = 1500 > 1120, so double pages are
                // forced.
                newspaperView.setDoublePageForced((int) ((newspaperView.getRenderView().getHeight() < newspaperView.getRenderView().getWidth() ? newspaperView.getRenderView().getHeight() : newspaperView.getRenderView().getWidth()) * 1.0f
                        / newspaperView.getCurrentItem().layout.getPage(2).bounds.height
                        * (newspaperView.getCurrentItem().layout.getPage(2).bounds.width + newspaperView.getCurrentItem().layout.getPage(3).bounds.width)) > longerSide * 0.7);
            }
            // With no issue or an empty layout, control skips to finishWithMissingFiles at the
            // end.
            if (!(newspaperView.getIssue() == null || newspaperView.getCurrentItem().getPageCount() <= 0)) {
                newspaperView.subscribeToLayout();
                // Remembers whether the controls were shown and hides them; the page mode is
                // reapplied below only if they were visible.
                boolean z2 = newspaperView.getControlsVisible();
                newspaperView.setControlsVisible(false);
                // 8 is View.GONE.
                newspaperView.getProgressView().setVisibility(8);
                Bundle extras = newspaperView.getIntent().getExtras();
                if (extras != null) {
                    // An explicit page_number wins over the article's own page, but a found
                    // article_id is still scrolled to in either case.
                    boolean containsKey = extras.containsKey("page_number");
                    if (containsKey) {
                        newspaperView.setCurrentPage(extras.getInt("page_number"));
                    }
                    if (extras.containsKey("article_id")) {
                        Article d = newspaperView.getCurrentItem().layout.findArticle(extras.getString("article_id"));
                        if (d != null) {
                            if (!containsKey) {
                                newspaperView.setCurrentPage(d.getPage().pageNumber);
                            }
                            newspaperView.scrollToArticle(d, false);
                        }
                    }
                }
                if (z2) {
                    newspaperView.applyPageMode();
                }
                TitleInfo titleInfo2 = newspaperView.getCurrentItem().layout;
                // A missing layout or one with no articles turns text viewing off; smart flow
                // still starts.
                if (titleInfo2 == null || !titleInfo2.hasArticles()) {
                    newspaperView.getPopupActions().getConfig().textViewingAllowed = false;
                    newspaperView.getPopupActions().refresh();
                    newspaperView.initSmartFlow(z);
                } else {
                    // Favourites are checked only when online and not yet loaded. On a true
                    // result, ReaderConsumer kind 0 resets the display box and redraws.
                    if (NetworkUtils.isConnected() && !newspaperView.getFavoritesMapper().isLoaded()) {
                        CompositeDisposable disposables = newspaperView.getDisposables();
                        Single single = Single.fromCallable(new RefreshCheckCallable(newspaperView)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        Disposable observer = single.subscribe(new ReaderConsumer(newspaperView, 0));
                        disposables.add(observer);
                    }
                    // Radio data loads only when the item supports it and no catalog section has
                    // disabled sound. Success runs ViewerCallbacks kind 0, and errors go to the
                    // shared error handler.
                    if (newspaperView.getCurrentItem().isRadioSupported() && !(newspaperView.getCatalogSection() != null && newspaperView.getCatalogSection().soundDisabled)) {
                        CompositeDisposable disposables = newspaperView.getDisposables();
                        Single radio = newspaperView.documentFactory.load(newspaperView.getCurrentItem().getCid(), newspaperView.getCurrentItem().getIssueDate(), newspaperView.getServiceManager().findService(newspaperView.getCurrentItem().getServiceName()));
                        Single mapped = radio.doOnSuccess(new ViewerCallbacks(newspaperView, 0));
                        Completable completable = Completable.fromSingle(mapped);
                        disposables.add(completable.subscribe(NoOpRunnable.INSTANCE, ThrowableLoggerUrlMapper.errorHandler));
                    }
                    // Copies the loaded layout onto the repository's issue with the same id, when
                    // there is one.
                    IssueItem e = newspaperView.issueRepository.getIssue(newspaperView.currentItem.getIssueId());
                    if (e != null) {
                        e.layout = newspaperView.getCurrentItem().layout;
                    }
                    newspaperView.initSmartFlow(z);
                    newspaperView.getPopupActions().getConfig().textViewingAllowed = true;
                    newspaperView.getPopupActions().refresh();
                }
                if (newspaperView.getPageSlider() != null) {
                    // The compact slider is bound and expanded only when it exists.
                    if (!(newspaperView.getCompactPageSlider() == null || newspaperView.getCompactPageSlider() == null)) {
                        newspaperView.getCompactPageSlider().bind(newspaperView.getCurrentItem());
                        newspaperView.getCompactPageSlider().setExpanded(true);
                    }
                    newspaperView.getPageSlider().bind(newspaperView.getCurrentItem());
                    final NewspaperView.PageListener pageListener = new NewspaperView.PageListener(newspaperView);
                    if (!TextUtils.isEmpty(newspaperView.getInitialArticleId())) {
                        Article d2 = newspaperView.getCurrentItem().layout.findArticle(newspaperView.getInitialArticleId());
                        if (d2 != null) {
                            newspaperView.openArticle(d2);
                        }
                    }
                    // The listener is assigned only after the initial article, if any, has been
                    // opened.
                    newspaperView.getPageSlider().listener = pageListener;
                    if (newspaperView.getCompactPageSlider() != null) {
                        newspaperView.getCompactPageSlider().listener = pageListener;
                    }
                }
                if (!newspaperView.isFinishing()) {
                    // Hides the tooltip now, the controls after 2000 ms and the tooltip again
                    // after 4000 ms. Any earlier queued hide-controls callback is removed first,
                    // so only one stays pending.
                    newspaperView.getTooltip().scheduleHide(0L);
                    MainHandler.get().removeCallbacks(newspaperView.getHideControlsRunnable());
                    MainHandler.get().postDelayed(newspaperView.getHideControlsRunnable(), 2000L);
                    newspaperView.getTooltip().scheduleHide(4000L);
                    if (z) {
                        newspaperView.getRenderView().postInvalidate();
                    }
                    newspaperView.updateToolbars();
                    return;
                }
                return;
            }
            newspaperView.finishWithMissingFiles();
        }
    }
}
