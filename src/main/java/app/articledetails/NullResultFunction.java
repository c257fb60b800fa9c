/*
 * Kotlin no-argument callback that reads ArticleDetailsView's static scrim drawable and always
 * returns null, so invoking it has no other effect.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function0;

public final class NullResultFunction implements Function0<Object> {
    public static final NullResultFunction instance = new NullResultFunction();

    @Override
    public Object invoke() {
        ColorDrawable scrim = ArticleDetailsView.scrimDrawable;
        return null;
    }
}
