/*
 * Declares one operation that launches the reader from an activity for a service, taking the
 * unannotated article, issue, page set and integer set, and yields a Single string.
 */
package app.di3;

import android.app.Activity;

import article.media.Article;
import article.media.Issue;

import com.evsanor.pressreader.android.core.Service;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import pages.PageSet;

import io.reactivex.Single;

public interface ReaderLauncher {

    @NotNull
    Single<String> launch(@NotNull Activity activity,
                          @NotNull Service service,
                          Article article,
                          Issue issue,
                          PageSet pageSet,
                          Set<Integer> set);
}
