package feed;

import com.evsanor.pressreader.android.core.Service;

public abstract class PagedFeedSource extends BaseFeed {
    public boolean endReached;
    public String pageToken = "0";

    @Override
    public final boolean isEndReached() {
        return this.endReached;
    }

    public PagedFeedSource(Service service) {
        super(service);
    }

    @Override
    public final void reset() {
        // Rewinds the page token to "0"; endReached is left as it is.
        this.pageToken = "0";
    }
}
