package mapdata;

/**
 * What a reading map is recorded for: a name ("Pages" for issues, "Document" for library
 * documents) and its source type code.
 */
public final class ReadingMapSource {
    public final String name;
    public final int type;

    public ReadingMapSource(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
