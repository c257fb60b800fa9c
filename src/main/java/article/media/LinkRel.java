package article.media;

/** The relation of an article link to its article; value is the wire form of the rel. */
public enum LinkRel {
    Continuation("Continuation"),
    Unknown("Unknown");

    public final String value;

    LinkRel(String value) {
        this.value = value;
    }
}
