package article.media;

/**
 * The view state of one video of an article in the details screen: the video it stands for and
 * the link that opens it (the video URL).
 */
public class ArticleDetailsState {
    public final ThumbnailInfo video;
    public String link;

    public ArticleDetailsState(ThumbnailInfo video) {
        this.video = video;
        this.link = video != null ? video.url : null;
    }
}
