package cards;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/** The header row of a home-feed section (block type 1): its title, subtitle and section icon. */
public class HomeFeedCard extends PlaceholderCard {
    public static final int TYPE = 1;

    public final HomeFeedSection section;

    public HomeFeedCard(HomeFeedSection section) {
        super(section.title, TYPE);
        this.section = section;
    }

    @Override
    public long getItemId() {
        return section.id != null ? section.id.hashCode() : super.getItemId();
    }
}
