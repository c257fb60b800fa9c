/*
 * Kotlin two-argument callback that ignores both Integer arguments, reads ArticleDetailsView's
 * static scrim drawable, and always returns null.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function2;

public final class NullResultFunction2 implements Function2<Integer, Integer, Object> {
    public static final NullResultFunction2 instance = new NullResultFunction2();

    @Override
    public Object invoke(Integer integer, Integer integer2) {
        ColorDrawable scrim = ArticleDetailsView.scrimDrawable;
        return null;
    }
}
