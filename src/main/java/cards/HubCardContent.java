package cards;

import app.feed.HubSection;

/** A hub section shown as one row of the home feed (block type 16: a publications carousel). */
public class HubCardContent implements CardContent {
    public static final int TYPE = 16;

    public final HubSection section;

    public HubCardContent(HubSection section) {
        this.section = section;
    }

    public HubSection getSection() {
        return section;
    }

    @Override
    public String getLabel() {
        return section.getTitle();
    }

    @Override
    public long getItemId() {
        return section.getTitle().hashCode();
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
