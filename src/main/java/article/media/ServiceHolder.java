package article.media;

/** Whether the current service grants access to the article. */
public class ServiceHolder {

    /** True once access has been granted; an article starts without access. */
    public boolean granted;
}
