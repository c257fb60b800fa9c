package feed;

import cards.CardContent;

import app.ui2.NetworkUtils;

import java.util.List;

public final class MetadataLoader implements au.i_2 {

    public final SocialProfileFeed feed;
    public final List<CardContent> articles;

    public MetadataLoader(SocialProfileFeed feed, List<CardContent> articles) {
        this.feed = feed;
        this.articles = articles;
    }

    /**
     * Offline, the result passes through with no image lookup. Online, ImageLoadTask runs and
     * hands the same result back.
     */
    @Override
    public final Object apply(Object value) {
        List result = (List) value;
        return !NetworkUtils.isConnected() ? xt.o_2.m(result) :
                xt.o_2.k(new ImageLoadTask(feed, articles, result))
                        .s(yt.a_2.a());
    }
}
