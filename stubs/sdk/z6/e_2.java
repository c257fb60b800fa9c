// Stand-in for a Google Play services internal interface, which cannot be had here: a service
// that reports whether it is ready (a()) and can be shut down.
package z6;

public interface e_2 {
    boolean a();

    void shutdown();
}
