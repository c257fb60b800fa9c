package article.media;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/**
 * A delete action on a bookmarked article, kept in the article's bookmarkActions; section is the
 * home-feed section the article is shown in (Article.setHomeFeedSection keeps it current).
 */
public class BookmarkDeleteAction {
    public HomeFeedSection section;
}
