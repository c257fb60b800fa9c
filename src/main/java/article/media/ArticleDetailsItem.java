package article.media;

import com.google.gson.JsonObject;

import json.JsonHelpers;

/**
 * One image of an article: its id, image and thumbnail URLs, size and caption, and the article it
 * belongs to. Copies share the article and caption objects.
 */
public class ArticleDetailsItem {
    public String id;
    public String imageUrl;
    public String thumbnailUrl;
    /** Size in pixels, -1 when the server gives none. */
    public int width = -1;
    public int height = -1;
    public TextLine caption;
    public Article article;
    /** True when the item is a playable media reference (a video) rather than a still image. */
    public boolean playable;
    /** Where the image sits on the page, in page units; null when it is not placed on a page. */
    public LayoutBox box;

    public ArticleDetailsItem() {
    }

    public ArticleDetailsItem(ArticleDetailsItem other) {
        copyFrom(other);
    }

    /** Copies every field of [other] into this item. */
    public void copyFrom(ArticleDetailsItem other) {
        id = other.id;
        imageUrl = other.imageUrl;
        thumbnailUrl = other.thumbnailUrl;
        width = other.width;
        height = other.height;
        caption = other.caption;
        article = other.article;
        playable = other.playable;
        box = other.box;
    }

    /**
     * Reads an image entry. Both key spellings are accepted for each field, as in ThumbnailInfo.
     */
    public static ArticleDetailsItem fromJson(JsonObject json) {
        ArticleDetailsItem item = new ArticleDetailsItem();
        item.id = JsonHelpers.getString(json, null, "Id", "id");
        item.width = JsonHelpers.getInt(json, -1, "Width", "width");
        item.height = JsonHelpers.getInt(json, -1, "Height", "height");
        item.imageUrl = JsonHelpers.getString(json, null, "Url", "url");
        item.thumbnailUrl = JsonHelpers.getString(json, null, "ThumbnailUrl", "thumbnail");
        return item;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setCaption(TextLine caption) {
        this.caption = caption;
    }

    /** The caption text, or null when the image has no caption. */
    public String getDescription() {
        return caption != null ? caption.text : null;
    }
}
