package items;

/** Something the app can announce by key through an {@link events.ItemEvent} (e.g. a social profile). */
public interface Item {
}
