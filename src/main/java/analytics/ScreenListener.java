/*
 * Declares the callbacks a screen host receives for paging, refreshing, retrying and opening a
 * publication or a search. It also defines a fixed set of screen types, each tied to a path
 * string.
 */
package analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public interface ScreenListener {

    enum ScreenType {
        /**
         * The path given to each constant is what getScreenName returns for it.
         */
        RECENTLY_READ("/publications/favourites"),
        TOP_PUBLICATIONS("/publications"),
        TOP_NEWSPAPERS("/publications/newspapers"),
        TOP_MAGAZINES("/publications/magazines");

        /**
         * Built once from values(), so getEntries returns the same list on every call, in
         * declaration order.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        @NotNull
        private final String screenName;

        ScreenType(String screenName) {
            this.screenName = screenName;
        }

        @NotNull
        public static EnumEntries<ScreenType> getEntries() {
            return $ENTRIES;
        }

        @NotNull
        public final String getScreenName() {
            return this.screenName;
        }
    }

    void onLoadMore();

    void onRefresh();

    void onRetry();

    void openPublication(@NotNull String id);

    void openSearch(@NotNull String query);
}
