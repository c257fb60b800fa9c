/*
 * Base for Service-backed feeds that must supply their items as an RxJava Observable emitting
 * lists of CardContent.
 */
package feed;

import cards.CardContent;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

public abstract class AbstractFeedSource extends BaseFeed {
    @NotNull
    public abstract Observable<List<CardContent>> fetchItems();

    public AbstractFeedSource(Service service) {
        super(service);
    }
}
