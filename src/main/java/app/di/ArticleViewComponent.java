/*
 * Extends AppComponent with one void inject overload per target type: views, feeds, dialogs, a
 * popup, an authorizer and a flow model. An implementation therefore has to provide both the
 * inherited getters and an inject method for each listed type. Since inject returns nothing, its
 * whole effect falls on the object passed in. The caller creates that object first and then hands
 * it over non-null. Java picks the overload from the argument's static type, so a subclass passed
 * as its listed parent goes to the parent's method.
 */
package app.di;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import org.jetbrains.annotations.NotNull;

import app.account.DeviceAuthorizer;
import app.articledetails.SmartPopup;
import app.articleview.ArticleCommentsView;
import app.articleview.ArticlePageView;
import app.dialogs.LoadingDialog;
import app.imaging.GalleryView;
import app.reading.ReadingView;
import app.ui2.VersionTracker;

import feed.ArticleFlowModel;
import feed.BookmarksFeed;
import feed.CategoryFeed;
import feed.SocialProfileFeed;
import feed.TopNewsFeed;

public interface ArticleViewComponent extends AppComponent {
    void inject(@NotNull VersionTracker versionTracker);

    void inject(@NotNull ReadingView readingView);

    void inject(@NotNull BookmarksFeed bookmarksFeed);

    void inject(@NotNull AddCommentView addCommentView);

    void inject(@NotNull ArticleToolsBlock articleToolsBlock);

    void inject(@NotNull ArticlePageView articlePageView);

    void inject(@NotNull GalleryView galleryView);

    void inject(@NotNull SocialProfileFeed socialProfileFeed);

    void inject(@NotNull TopNewsFeed topNewsFeed);

    void inject(@NotNull ArticleDetailsView articleDetailsView);

    void inject(@NotNull SmartPopup smartPopup);

    void inject(@NotNull CategoryFeed categoryFeed);

    void inject(@NotNull ArticleCommentsView articleCommentsView);

    void inject(@NotNull BaseCommentsThreadView baseCommentsThreadView);

    void inject(@NotNull LoadingDialog loadingDialog);

    void inject(@NotNull DeviceAuthorizer deviceAuthorizer);

    void inject(@NotNull ArticleFlowModel articleFlowModel);
}
