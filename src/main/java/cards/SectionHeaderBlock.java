package cards;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/** The header row that opens a run of a home-feed section's articles (a HomeFeedCard). */
public class SectionHeaderBlock extends HomeFeedCard {
    public SectionHeaderBlock(HomeFeedSection section) {
        super(section);
    }
}
