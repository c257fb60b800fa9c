/*
 * One Rx consumer class that covers three callbacks, chosen by kind, with the meaning of the
 * target depending on kind. Kind 0 treats the target as a String id and posts the received vote
 * counts on the event bus. Kind 1 treats the target as a popup that receives settings JSON. Any
 * other kind treats the target as a comments thread view and the input as a failure.
 */
package app.catalog;

import android.content.Context;
import android.widget.Toast;

import app.articledetails.SmartPopup;

import io.reactivex.functions.Consumer;

import bus.EventBus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import votes.VoteChangedEvent;

public final class ResultConsumer implements Consumer {
    public ResultConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            // The int[] is expected in the [Vote, LikeItVotes, HateItVotes] order that the vote
            // mappers produce.
            EventBus.INSTANCE.post(new VoteChangedEvent((String) this.target, (int[]) obj));
        } else if (i != 1) {
            CommentsThreadView commentsThreadView = (CommentsThreadView) this.target;
            Throwable th = (Throwable) obj;
            // 8 is View.GONE, so the loading indicator is removed before the error toast appears.
            // Toast length 1 is LENGTH_LONG.
            commentsThreadView.loadingView.setVisibility(8);
            Context context = commentsThreadView.getContext();
            Toast.makeText(context, th.getLocalizedMessage(), 1).show();
        } else {
            SmartPopup smartPopup = (SmartPopup) this.target;
            smartPopup.setSettingsJson((JsonElement) obj);
            // The settings are stored first, because the getter call on this line reads them back.
            smartPopup.updateCollections(new JsonArray(), smartPopup.getSettingsJson());
        }
    }

    public final int kind;
    public final Object target;
}
