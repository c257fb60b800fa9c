package app.articledetails;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import actionmenu.ActionMenuAdapter;
import actionmenu.ActionMenuItem;
import app.catalog2.ResultConsumer;
import app.popup.PopupActionListener;
import app.popup.PopupActions;
import app.popup.SmartPopupActionsConfig;
import app.utils.DeferredActions;
import article.media.Article;
import article.media.Issue;
import bus.EventBus;
import comments.Comment;
import events.PaymentState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import pages.PageSet;

/**
 * The popup of article actions shown over a page or an article: a list of entries, each handing
 * the choice to the PopupActionListener. It follows payment service changes (PaymentState events)
 * and then runs the actions queued in eventQueue for that event.
 */
public class SmartPopup extends PopupWindow implements PopupActions {
    /** What showMenu, showForArticle, showArticle or showPreview last asked to show. */
    private static final int MODE_NONE = 0;
    private static final int MODE_MENU = 1;
    private static final int MODE_ARTICLE = 2;
    private static final int MODE_PREVIEW = 3;

    public final Activity activity;
    public final ArticleViewType viewType;
    /** The issue the popup was built for; may be null. */
    public final Issue issue;
    /** The service the actions run against; replaced when a PaymentState switches it. */
    public Service service;
    public final SmartPopupActionsConfig config;
    /** Actions waiting for an event, keyed by the event's class (PaymentState). */
    public final DeferredActions eventQueue = new DeferredActions();
    /** The listener told about the user's choices; null until set. */
    public PopupActionListener presenter;
    /** The view the popup is shown at; null shows it at the given point. */
    public View anchorView;
    public final CompositeDisposable disposables = new CompositeDisposable();

    private boolean loading;
    private int mode = MODE_NONE;
    private Article article;
    private boolean showMenuEntry;

    /**
     * A null config is replaced by the service's own (new SmartPopupActionsConfig(service)).
     */
    public SmartPopup(Activity activity, ArticleViewType viewType, Issue issue, Service service, SmartPopupActionsConfig config) {
        super(activity);
        this.activity = activity;
        this.viewType = viewType;
        this.issue = issue;
        this.service = service;
        this.config = config != null ? config : new SmartPopupActionsConfig(service);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Closing by any means (a choice, a tap outside, back) tells the listener.
        setOnDismissListener(() -> getDismissListener().onDismissed());
        disposables.add(EventBus.INSTANCE.observe(PaymentState.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(1, this)));
    }

    /** The listener to tell that the popup closed; a do-nothing one when none is set. */
    public PopupActionListener getDismissListener() {
        PopupActionListener listener = presenter;
        return listener != null ? listener : new PopupActionListener() {
        };
    }

    /** Drops the listener, stops following PaymentState events and closes the popup. */
    @Override
    public void close() {
        presenter = null;
        disposables.clear();
        eventQueue.clear();
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public SmartPopupActionsConfig getConfig() {
        return config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The popup starts no activity for a result, so there is nothing to handle.
    }

    /** Rebuilds the entries of the popup when it is showing (for example after a config change). */
    @Override
    public void refresh() {
        if (isShowing() && mode != MODE_NONE) {
            setItems(buildItems());
        }
    }

    @Override
    public void setActionListener(PopupActionListener listener) {
        presenter = listener;
    }

    /** While loading, the entries are replaced by one "loading" row. */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        refresh();
    }

    @Override
    public void setAnchor(View anchor) {
        anchorView = anchor;
    }

    /** page, showLike and showWriteToUs offer nothing here: the listener has no callbacks for them. */
    @Override
    public void showMenu(int x, int y, int page, boolean showMenu, boolean showLike, boolean showWriteToUs) {
        this.mode = MODE_MENU;
        this.article = null;
        this.showMenuEntry = showMenu;
        showAt(x, y);
    }

    @Override
    public void showForArticle(Article article, Object source, int x, int y, int line) {
        this.mode = MODE_ARTICLE;
        this.article = article;
        this.showMenuEntry = true;
        showAt(x, y);
    }

    /** Shows the article's actions at the anchor, or centred when there is none. */
    @Override
    public void showArticle(Article article, PageSet pageSet, int page, int total, int index) {
        this.mode = MODE_ARTICLE;
        this.article = article;
        this.showMenuEntry = true;
        showAt(-1, -1);
    }

    /** Shows the message with an OK entry that closes the popup. */
    @Override
    public void showMessage(String message) {
        this.mode = MODE_NONE;
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        TextView text = new TextView(activity);
        text.setPadding(padding, padding, padding, padding);
        text.setText(message);
        List<ActionMenuItem> items = new ArrayList<>();
        items.add(new ActionMenuItem(ActionMenuItem.TYPE_ACTION, 0, activity.getString(android.R.string.ok), null, this::dismiss));
        ListView list = buildList(items);
        list.addHeaderView(text, null, false);
        setContent(list);
        showAtPoint(-1, -1);
    }

    /** Offers to open the commented article; the comment itself is not shown. */
    @Override
    public void showPreview(Article article, Comment comment) {
        this.mode = MODE_PREVIEW;
        this.article = article;
        showAt(-1, -1);
    }

    @Override
    public void showView(View view) {
        this.mode = MODE_NONE;
        setContent(view);
        showAtPoint(-1, -1);
    }

    /** Moves and resizes the popup when it is showing; the flags are not shown by this popup. */
    @Override
    public void updateState(int x, int y, int width, boolean isFavorite, boolean hasComments, boolean isPlaying) {
        if (isShowing()) {
            update(x, y, width, -1);
        }
    }

    private List<ActionMenuItem> buildItems() {
        List<ActionMenuItem> items = new ArrayList<>();
        if (loading) {
            items.add(new ActionMenuItem(ActionMenuItem.TYPE_HEADER, 0, activity.getString(R.string.smart_popup_loading), null, null));
            return items;
        }
        if (mode == MODE_PREVIEW) {
            final Article previewed = article;
            if (previewed != null) {
                items.add(new ActionMenuItem(ActionMenuItem.TYPE_ACTION, 0, activity.getString(R.string.smart_popup_open_article), null,
                        () -> choose(listener -> listener.openArticle(previewed.getId(), null))));
            }
            return items;
        }
        items.add(new ActionMenuItem(ActionMenuItem.TYPE_ACTION, 0, activity.getString(R.string.smart_popup_articles), null,
                () -> choose(PopupActionListener::onArticleListRequested)));
        if (showMenuEntry) {
            items.add(new ActionMenuItem(ActionMenuItem.TYPE_ACTION, R.drawable.ic_more_vert_24dp, activity.getString(R.string.smart_popup_more), null,
                    () -> choose(PopupActionListener::onMoreRequested)));
        }
        return items;
    }

    private interface Choice {
        void tell(PopupActionListener listener);
    }

    /** Closes the popup first, then tells the listener (if one is set) the choice. */
    private void choose(Choice choice) {
        PopupActionListener listener = presenter;
        dismiss();
        if (listener != null) {
            choice.tell(listener);
        }
    }

    private ListView buildList(List<ActionMenuItem> items) {
        ListView list = new ListView(activity);
        list.setAdapter(new ActionMenuAdapter(activity, items));
        list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof ActionMenuItem && ((ActionMenuItem) item).action != null) {
                ((ActionMenuItem) item).action.run();
            }
        });
        return list;
    }

    private void showAt(int x, int y) {
        setItems(buildItems());
        showAtPoint(x, y);
    }

    /**
     * A showing popup takes new content only when shown again, so a showing entry list gets the new
     * entries in place; any other showing content is closed first.
     */
    private void setItems(List<ActionMenuItem> items) {
        View content = getContentView();
        if (isShowing() && content instanceof ListView && ((ListView) content).getHeaderViewsCount() == 0) {
            ((ListView) content).setAdapter(new ActionMenuAdapter(activity, items));
        } else {
            setContent(buildList(items));
        }
    }

    /** Closes the popup if it is showing, so that view is shown the next time it opens. */
    private void setContent(View view) {
        if (isShowing()) {
            dismiss();
        }
        setContentView(view);
    }

    /**
     * Shows below the anchor when one is attached; otherwise centred horizontally on x at y in the
     * activity's content, or in the middle of it when x is negative. A popup already showing keeps
     * its window and only moves.
     */
    private void showAtPoint(int x, int y) {
        if (activity.isFinishing()) {
            return;
        }
        int width = (int) (280 * activity.getResources().getDisplayMetrics().density);
        setWidth(width);
        View anchor = anchorView;
        if (anchor != null && anchor.getWindowToken() != null) {
            if (isShowing()) {
                update(anchor, width, -1);
            } else {
                showAsDropDown(anchor);
            }
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        if (root == null || root.getWindowToken() == null) {
            return;
        }
        if (x < 0) {
            if (isShowing()) {
                update();
            } else {
                showAtLocation(root, Gravity.CENTER, 0, 0);
            }
        } else {
            int left = Math.max(0, x - width / 2);
            if (isShowing()) {
                update(left, y, width, -1);
            } else {
                showAtLocation(root, Gravity.TOP | Gravity.START, left, y);
            }
        }
    }
}
