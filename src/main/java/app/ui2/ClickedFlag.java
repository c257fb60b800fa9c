package app.ui2;

/**
 * A mutable holder shared by several callbacks: the buttons of one dialog share a Boolean flag so
 * only the first press acts, and the XML reply listeners hand the text or object they parse to
 * the code that started the request.
 */
public final class ClickedFlag<T> {

    public T value;

    public ClickedFlag() {
    }

    public ClickedFlag(T value) {
        this.value = value;
    }

    /** The held value. */
    public T getItem() {
        return value;
    }
}
