// Stand-in for the Braze SDK's captioned-image content card, which cannot be had here.
package com.braze.models.cards;

public class CaptionedImageCard extends Card {
    private final String title;
    private final String description;
    private final String url;
    private final String domain;
    private final String imageUrl;

    public CaptionedImageCard(String id, String title, String description, String url,
                              String domain, String imageUrl) {
        super(id);
        this.title = title;
        this.description = description;
        this.url = url;
        this.domain = domain;
        this.imageUrl = imageUrl;
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getUrl() { return url; }
    public String getDomain() { return domain; }
    public String getImageUrl() { return imageUrl; }
}
