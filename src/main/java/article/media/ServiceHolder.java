package article.media;

/** Whether the current service grants access to the article. */
public class ServiceHolder {

    /** True once access has been granted; an article starts without access. */
    public boolean granted;

    /** True when the article's comments are turned off (the payload's CommentsDisabled). */
    public boolean commentsDisabled;

    public void setCommentsDisabled(boolean commentsDisabled) { this.commentsDisabled = commentsDisabled; }
}
