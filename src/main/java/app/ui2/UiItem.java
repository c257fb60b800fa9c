package app.ui2;

/** An item that a screen's list shows; ResultMapper's function branch hands its result on as one. */
public interface UiItem {
}
