package refs;

/**
 * A mutable slot for one object that is set after the component is built; empty until then.
 */
public final class ReferenceHolder {
    public Object value;

    public Object get() {
        return value;
    }

    public void set(Object value) {
        this.value = value;
    }
}
