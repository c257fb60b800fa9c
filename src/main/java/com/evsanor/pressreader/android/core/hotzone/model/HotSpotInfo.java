package com.evsanor.pressreader.android.core.hotzone.model;

/**
 * A hot spot (a place that grants reading access) as listed in search results.
 */
public class HotSpotInfo {
    public String title;

    public HotSpotInfo() {
    }

    public HotSpotInfo(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title != null ? title : super.toString();
    }
}
