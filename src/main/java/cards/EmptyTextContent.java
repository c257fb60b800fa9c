package cards;

/** A debug row (type Int.MAX - 1); its holder shows it with no text. */
public class EmptyTextContent implements CardContent {
    public static final int TYPE = Integer.MAX_VALUE - 1;

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public long getItemId() {
        return TYPE;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
