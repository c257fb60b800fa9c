package search;

/**
 * One past search of the reader, as the server's search history lists it: the searched text.
 */
public final class HistoryEntry {
    /** The searched text. */
    public final String text;

    public HistoryEntry(String text) {
        this.text = text;
    }

    /** The searched text (text); Kotlin callers read it as {@code value}. */
    public String getValue() {
        return text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
