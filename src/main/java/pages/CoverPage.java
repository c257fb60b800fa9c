package pages;

import article.media.PageInfo;

/** The first page, which the single-page reader shows alone as the cover. */
public class CoverPage extends PageInfo {
}
