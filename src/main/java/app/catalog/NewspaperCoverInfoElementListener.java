package app.catalog;

import android.sax.StartElementListener;

import app.download2.NewsstandInfo;

import java.util.List;

import org.xml.sax.Attributes;

public final class NewspaperCoverInfoElementListener implements StartElementListener {
    public NewspaperCoverInfoElementListener(List<NewsstandInfo> list) {
        this.target = list;
    }

    /**
     * One NewsstandInfo per item element of the get-ad-plastic-bag reply, read from its
     * attributes and appended in document order.
     */
    @Override
    public final void start(Attributes attributes) {
        this.target.add(new NewsstandInfo(attributes));
    }

    public final List<NewsstandInfo> target;
}
