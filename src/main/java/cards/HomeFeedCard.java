package cards;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/**
 * The header row of a home-feed section (block type 10): its title, subtitle and section icon. The
 * article after it gets the section's full-width anchor layout (FeedAdapter.applyLayoutRules).
 */
public class HomeFeedCard extends PlaceholderCard {
    public static final int TYPE = 10;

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
