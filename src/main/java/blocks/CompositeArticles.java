package blocks;

import cards.ArticleBlock;
import cards.CardContent;

import java.util.List;

/**
 * Several article cards shown together in one section layout. The type is the layout (201-416:
 * two, three or four columns), which is also the row's view type.
 */
public class CompositeArticles implements CardContent {
    private final int type;
    public final List<ArticleBlock> articles;

    public CompositeArticles(int type, List<ArticleBlock> articles) {
        this.type = type;
        this.articles = articles;
    }

    @Override
    public String getLabel() {
        return articles.isEmpty() ? null : articles.get(0).getLabel();
    }

    @Override
    public long getItemId() {
        long id = type;
        for (ArticleBlock block : articles) {
            id = 31 * id + block.getItemId();
        }
        return id;
    }

    @Override
    public int getType() {
        return type;
    }
}
