package injection;

/** Holds the injector; set by {@link Injector#getInstance()}, null before. */
public final class ComponentHolder {

    public static Injector component;

    private ComponentHolder() {
    }
}
