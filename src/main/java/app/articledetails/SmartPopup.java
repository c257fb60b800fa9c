package app.articledetails;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import android.view.View;

import org.jetbrains.annotations.Nullable;

import app.popup.PopupActionListener;
import article.media.Article;
import comments.Comment;
import pages.PageSet;
import app.popup.PopupActions;
import app.utils.DeferredActions;

/**
 * The popup of an article's actions (ArticleDetailsPresenter), as the helpers that are handed it
 * see it: the service its actions run against, the actions waiting for an event, the collections
 * and collection settings of the article.
 */
public interface SmartPopup extends PopupActions {
    /** The value a popup's empty runnable reads (ArticleDetailsPresenter.defaultValue). */
    int defaultValue = 0;

    Service getService();

    /** Replaces the service the actions run against (after a PaymentState switched it). */
    void setService(Service service);

    /** Actions waiting for an event, keyed by the event's class. */
    DeferredActions getEventQueue();

    /** The collection settings loaded last (the save dialog's), or null. */
    JsonElement getSettingsJson();

    void setSettingsJson(JsonElement settings);

    /** Takes the article's collections (array) with their names from the user's collections. */
    void updateCollections(JsonArray array, JsonElement collections);

    // The popup's forms of PopupActions' calls: the article popup takes null for what it lacks.
    @Override
    void showPreview(@Nullable Article article, @Nullable Comment comment);

    @Override
    void showMessage(@Nullable String message);

    @Override
    void showArticle(@Nullable Article article, @Nullable PageSet pageSet, int page, int total, int index);

    @Override
    void setActionListener(@Nullable PopupActionListener listener);

    @Override
    void showView(@Nullable View view);

    /** The list of articles the popup was opened over; the popup only checks that it is one. */
    void accept(Object articles);

    void dismiss();

    /** The listener to tell that the popup closed; a do-nothing one when none is set. */
    PopupActionListener getDismissListener();
}
