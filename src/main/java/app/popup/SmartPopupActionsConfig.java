/*
 * Holds the yes/no switches that decide which actions a popup offers. The constructor builds a
 * base from app configuration, the service and registry access. forPublication narrows that base
 * with an issue item's blocked flags, fromJson narrows the publication result with JSON flags, and
 * forArticle overwrites most switches for one article. The getters expose fields under the names
 * popups read, and toString renders the switches as an ActionsConfig string.
 */
package app.popup;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;

import config.AppConfiguration;

import app.di.AppContainer;

import app.dispatch.IssueItem;

import article.media.Article;

public final class SmartPopupActionsConfig {
    /**
     * pageViewingAllowed and textViewingAllowed are not assigned anywhere in this class, so they
     * stay false unless a caller sets them.
     */
    public boolean pageViewingAllowed;
    public boolean textViewingAllowed;
    public boolean managePostAllowed;
    public boolean votingAllowed;
    public boolean bookmarksAllowed;
    public boolean generalSharingAllowed;
    public boolean facebookSharingAllowed;
    public boolean twitterSharingAllowed;
    public boolean emailSharingAllowed;
    public boolean instapaperSharingAllowed;
    public boolean evernoteSharingAllowed;
    public boolean onenoteAllowed;
    public boolean commentingAllowed;
    public boolean bookmarkButtonEnabled;
    public boolean listeningAllowed;
    public boolean translationAllowed;
    /** The popup points at its anchor with an arrow. */
    public boolean showArrow = true;
    /** The popup was opened from the page view. */
    public boolean fromPageView;
    /** The popup offers sharing. */
    public boolean showShare = true;

    /** The reader's names for listeningAllowed, bookmarksAllowed and translationAllowed. */
    public boolean getListenEnabled() {
        return listeningAllowed;
    }

    public boolean getBookmarksEnabled() {
        return bookmarksAllowed;
    }

    public boolean getTranslationEnabled() {
        return translationAllowed;
    }

    public void setTranslationEnabled(boolean enabled) {
        translationAllowed = enabled;
    }

    /**
     * The names the article popup (ArticleDetailsPresenter) reads its entries by. Copying goes with
     * bookmarks, as the reader's actionsSupported say (toString); the font size entry is the
     * popup's own and always offered where it applies.
     */
    public boolean getShowPageView() {
        return pageViewingAllowed;
    }

    public boolean getShowTextView() {
        return textViewingAllowed;
    }

    public boolean getShowTranslate() {
        return translationAllowed;
    }

    public boolean getShowComments() {
        return commentingAllowed;
    }

    public boolean getShowSave() {
        return bookmarksAllowed;
    }

    public boolean getShowListen() {
        return listeningAllowed;
    }

    public boolean getShowCopy() {
        return bookmarksAllowed;
    }

    public boolean getShowFontSize() {
        return true;
    }

    public boolean getShowVote() {
        return votingAllowed;
    }

    public SmartPopupActionsConfig(Service service) {
        this.managePostAllowed = false;
        AppConfiguration appConfiguration = AppContainer.getInstance().getAppConfiguration();
        ServiceReachability serviceRegistry = AppContainer.getInstance().getServiceRegistry();
        // z is true for offline access, no service, a locked service or restricted registry
        // access. When z is true it clears every switch below except bookmarksAllowed, which
        // follows config.bookmarks alone. For example, being offline with comments enabled still
        // gives commentingAllowed false.
        boolean z = appConfiguration.access.offline || service == null || service.locked || serviceRegistry.hasRestrictedAccess();
        // votingAllowed follows the features.translation flag.
        this.votingAllowed = !z && appConfiguration.features.translation;
        this.bookmarksAllowed = appConfiguration.config.bookmarks;
        // General sharing is allowed only when features.sharing is false.
        this.generalSharingAllowed = !z && !appConfiguration.features.sharing;
        this.facebookSharingAllowed = !z;
        this.twitterSharingAllowed = !z;
        this.emailSharingAllowed = !z;
        this.instapaperSharingAllowed = !z;
        this.evernoteSharingAllowed = !z;
        this.onenoteAllowed = !z;
        this.commentingAllowed = !z && appConfiguration.features.comments;
        // A null service makes z true, so the && stops before service.sharingEnabled is read.
        this.bookmarkButtonEnabled = !z && appConfiguration.features.generalSharing && service.sharingEnabled;
        // listeningAllowed follows config.commenting, and translationAllowed below follows
        // features.translationEnabled.
        this.listeningAllowed = !z && appConfiguration.config.commenting;
        boolean z2 = (z || !appConfiguration.features.translationEnabled) ? false : true;
        this.translationAllowed = z2;
        // The popup offers sharing where sharing is allowed; a screen with its own share button
        // turns it off.
        this.showShare = this.generalSharingAllowed;
        String str = "Translate enable from features: " + this.translationAllowed;
        Log.v("SmartPopupActionsConfig", str);
    }

    public static SmartPopupActionsConfig fromJson(JsonObject jsonObject, IssueItem issueItem, Service service) {
        SmartPopupActionsConfig forPublication = forPublication(issueItem, service);
        // Starting from forPublication, a JSON flag of true switches its action off and false
        // keeps the publication value. For example, emailSharing true with email allowed gives
        // false & true, which is false. The single "blogging" flag governs the facebook, twitter
        // and onenote switches, while instapaper, evernote and voting are untouched. Every key
        // read must be present, because Gson's get returns null for a missing key and getAsBoolean
        // on that null throws.
        forPublication.emailSharingAllowed = !jsonObject.get("emailSharing").getAsBoolean() & forPublication.emailSharingAllowed;
        forPublication.translationAllowed = !jsonObject.get("translation").getAsBoolean() & forPublication.translationAllowed;
        forPublication.listeningAllowed = !jsonObject.get("sound").getAsBoolean() & forPublication.listeningAllowed;
        forPublication.commentingAllowed = !jsonObject.get("comments").getAsBoolean() & forPublication.commentingAllowed;
        forPublication.facebookSharingAllowed = !jsonObject.get("blogging").getAsBoolean() & forPublication.facebookSharingAllowed;
        forPublication.twitterSharingAllowed = !jsonObject.get("blogging").getAsBoolean() & forPublication.twitterSharingAllowed;
        forPublication.onenoteAllowed = !jsonObject.get("blogging").getAsBoolean() & forPublication.onenoteAllowed;
        String str = "Translate enable from json: " + forPublication.translationAllowed;
        Log.v("SmartPopupActionsConfig", str);
        return forPublication;
    }

    public static SmartPopupActionsConfig forPublication(IssueItem issueItem, Service service) {
        SmartPopupActionsConfig smartPopupActionsConfig = new SmartPopupActionsConfig(service);
        // A null issueItem leaves the constructor's base as it is. Each &= can only turn a switch
        // off, so a publication never grants what the base denied.
        if (issueItem != null) {
            // votingAllowed is cleared by translationBlocked, and bookmarkButtonEnabled further
            // down is cleared by generalSharingBlocked.
            smartPopupActionsConfig.votingAllowed &= !issueItem.translationBlocked;
            smartPopupActionsConfig.bookmarksAllowed &= !issueItem.bookmarksBlocked;
            // Listening survives only if the item supports radio or has audio. For example, a base
            // of true with neither gives false.
            smartPopupActionsConfig.listeningAllowed &= issueItem.isRadioSupported() || issueItem.audioAvailable;
            smartPopupActionsConfig.generalSharingAllowed &= true;
            smartPopupActionsConfig.facebookSharingAllowed &= !issueItem.facebookSharingBlocked;
            smartPopupActionsConfig.twitterSharingAllowed &= !issueItem.twitterBlocked;
            smartPopupActionsConfig.emailSharingAllowed &= !issueItem.emailSharingBlocked;
            smartPopupActionsConfig.instapaperSharingAllowed &= !issueItem.instapaperSharingBlocked;
            smartPopupActionsConfig.evernoteSharingAllowed &= !issueItem.evernoteBlocked;
            smartPopupActionsConfig.onenoteAllowed &= !issueItem.onenoteBlocked;
            smartPopupActionsConfig.commentingAllowed &= !issueItem.commentsBlocked;
            smartPopupActionsConfig.bookmarkButtonEnabled &= !issueItem.generalSharingBlocked;
            // translationAllowed is cleared by translationDisabled, and the log that follows
            // prints its final value.
            smartPopupActionsConfig.translationAllowed &= !issueItem.translationDisabled;
        }
        String str = "Translate disabled by publisher: " + smartPopupActionsConfig.translationAllowed;
        Log.v("SmartPopupActionsConfig", str);
        return smartPopupActionsConfig;
    }

    public static SmartPopupActionsConfig forArticle(Service service, Article article) {
        AppConfiguration appConfiguration = AppContainer.getInstance().getAppConfiguration();
        SmartPopupActionsConfig smartPopupActionsConfig = new SmartPopupActionsConfig(service);
        // service must be non-null here, since sharingEnabled is read without a check. Unlike the
        // constructor's value, this one ignores z.
        smartPopupActionsConfig.bookmarkButtonEnabled = service.sharingEnabled;
        // Listening is allowed only for an article with a non-empty commentsUrl while
        // config.commenting is on. A null article gives false.
        smartPopupActionsConfig.listeningAllowed = (article == null || TextUtils.isEmpty(article.commentsUrl) || !appConfiguration.config.commenting) ? false : true;
        smartPopupActionsConfig.votingAllowed = false;
        // General sharing is the inverse of features.sharing and, unlike the base value, ignores
        // z. showShare is copied after it so the two stay equal.
        smartPopupActionsConfig.generalSharingAllowed = true ^ appConfiguration.features.sharing;
        smartPopupActionsConfig.showShare = smartPopupActionsConfig.generalSharingAllowed;
        // Every channel-specific sharing switch and commenting end up false, while
        // bookmarksAllowed and translationAllowed keep their constructor values.
        smartPopupActionsConfig.facebookSharingAllowed = false;
        smartPopupActionsConfig.twitterSharingAllowed = false;
        smartPopupActionsConfig.emailSharingAllowed = false;
        smartPopupActionsConfig.instapaperSharingAllowed = false;
        smartPopupActionsConfig.evernoteSharingAllowed = false;
        smartPopupActionsConfig.onenoteAllowed = false;
        smartPopupActionsConfig.commentingAllowed = false;
        return smartPopupActionsConfig;
    }

    @Override
    public final String toString() {
        // The 18 values fill the %s slots in order. Slot 2 is the inverse of votingAllowed for
        // vote_disabled, and slots 3 and 17 (printing and manage_post) are fixed false.
        // commentingAllowed fills both enablePost and commenting, and managePostAllowed is not
        // used.
        Object[] objArr = new Object[18];
        objArr[0] = Boolean.valueOf(this.bookmarkButtonEnabled);
        objArr[1] = Boolean.valueOf(this.commentingAllowed);
        objArr[2] = Boolean.valueOf(!this.votingAllowed);
        objArr[3] = Boolean.FALSE;
        objArr[4] = Boolean.valueOf(this.bookmarksAllowed);
        objArr[5] = Boolean.valueOf(this.listeningAllowed);
        objArr[6] = Boolean.valueOf(this.generalSharingAllowed);
        objArr[7] = Boolean.valueOf(this.pageViewingAllowed);
        objArr[8] = Boolean.valueOf(this.textViewingAllowed);
        objArr[9] = Boolean.valueOf(this.facebookSharingAllowed);
        objArr[10] = Boolean.valueOf(this.twitterSharingAllowed);
        objArr[11] = Boolean.valueOf(this.emailSharingAllowed);
        objArr[12] = Boolean.valueOf(this.instapaperSharingAllowed);
        objArr[13] = Boolean.valueOf(this.evernoteSharingAllowed);
        objArr[14] = Boolean.valueOf(this.commentingAllowed);
        objArr[15] = Boolean.valueOf(this.onenoteAllowed);
        objArr[16] = Boolean.valueOf(this.translationAllowed);
        objArr[17] = Boolean.FALSE;
        return String.format("TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}, restrictions:{ vote_disabled:%s }, actionsSupported:{ printing:%s, copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s,  manage_post: %s  }})", objArr);
    }
}
