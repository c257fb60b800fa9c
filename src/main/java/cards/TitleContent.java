package cards;

/** A plain text row; also what the feed shows for a block it cannot display (type Int.MAX). */
public class TitleContent implements CardContent {
    public static final int TYPE = Integer.MAX_VALUE;

    public final String text;

    public TitleContent(String text) {
        this.text = text;
    }

    @Override
    public String getLabel() {
        return text;
    }

    @Override
    public long getItemId() {
        return text != null ? text.hashCode() : 0L;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
