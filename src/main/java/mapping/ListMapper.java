/*
 * RxJava Function whose behaviour depends on kind. Kinds 0 to 2 call the stored Function1 and cast
 * its result to a SingleSource, cast it to a Unit, or pass it on unchanged. Any other kind treats
 * the stored value as a CategoryFeed, tags the article cards in the incoming list with the feed's
 * section, and wraps the list in a Single.
 */
package mapping;

import java.util.Iterator;
import java.util.List;

import cards.ArticleBlock;
import cards.CardContent;

import feed.CategoryFeed;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ListMapper implements Function {
    /**
     * Chooses the branch in apply and so fixes what value must hold: a Function1 for kinds 0 to 2
     * and a CategoryFeed for any other kind.
     */
    public final int kind;
    public final Object value;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return (SingleSource) ((Function1) this.value).invoke(obj);
            case 1:
                return (Unit) ((Function1) this.value).invoke(obj);
            case 2:
                // Kind 2 hands on the function's result as it is: BaseFeed maps an item array to its card list.
                return ((Function1) this.value).invoke(obj);
            default:
                CategoryFeed categoryFeed = (CategoryFeed) this.value;
                List list = (List) obj;
                // Article cards (type 2) get the feed's section when one is set.
                if (categoryFeed.section != null) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        CardContent cardContent = (CardContent) iterator.next();
                        // Cards of other types are left unchanged; a type-2 card that is not an
                        // ArticleBlock would fail the cast.
                        if (cardContent.getType() == 2) {
                            ((ArticleBlock) cardContent).article.setHomeFeedSection(categoryFeed.section);
                        }
                    }
                }
                // Emits the same list that came in, with its article cards changed in place.
                return Single.just((List<? extends CardContent>) list);
        }
    }

    public ListMapper(Object obj, int kind) {
        this.kind = kind;
        this.value = obj;
    }
}
