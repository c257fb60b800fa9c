// Stand-in for the Firebase analytics connector, which cannot be had here: the type of what a
// connector listener reports to.
package connector;

public interface EventConnector {
    interface Callback {
    }
}
