package app.state;

import java.util.Objects;

/**
 * A stored auto-translation choice: articles in the source language are translated into the
 * target language. toString() is the form kept in the settings' string set, "source|target".
 */
public final class LanguagePair {
    /** Separates source and target in the stored form. */
    public static final String SEPARATOR = "|";

    public final String source;
    public final String target;

    public LanguagePair(String source, String target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LanguagePair)) {
            return false;
        }
        LanguagePair pair = (LanguagePair) other;
        return Objects.equals(source, pair.source) && Objects.equals(target, pair.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, target);
    }

    @Override
    public String toString() {
        return source + SEPARATOR + target;
    }
}
