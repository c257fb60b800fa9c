package cards;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/** The "more in <section>" row that closes a run of a section's articles (block type 11). */
public class SectionContinueBlock implements CardContent {
    public static final int TYPE = 11;

    public final HomeFeedSection section;

    public SectionContinueBlock(HomeFeedSection section) {
        this.section = section;
    }

    @Override
    public String getLabel() {
        return section != null ? section.name : null;
    }

    @Override
    public long getItemId() {
        return section != null && section.id != null ? section.id.hashCode() : 0L;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
