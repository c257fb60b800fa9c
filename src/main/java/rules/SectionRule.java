package rules;

import java.util.List;

import cards.ArticleBlock;

/**
 * One section layout of the large-screen feed: its layout type (201-416, which is also the row's
 * view type), how many articles it shows and how many of them it shows with an image.
 */
public class SectionRule {
    public final int type;
    private final int articles;
    private final int images;

    public SectionRule(int type, int articles, int images) {
        this.type = type;
        this.articles = articles;
        this.images = images;
    }

    public int articleCount() {
        return articles;
    }

    public int imageCount() {
        return images;
    }

    /**
     * Whether the first entries of the list can fill this layout: the first articleCount() entries
     * are article cards, and at least imageCount() of them have an image.
     */
    public boolean matches(List<?> entries) {
        if (entries.size() < articles) {
            return false;
        }
        int withImage = 0;
        for (int i = 0; i < articles; i++) {
            Object entry = entries.get(i);
            if (!(entry instanceof ArticleBlock)) {
                return false;
            }
            ArticleBlock block = (ArticleBlock) entry;
            if (block.article != null && !block.article.getImageLinks().isEmpty()) {
                withImage++;
            }
        }
        return withImage >= images;
    }
}
