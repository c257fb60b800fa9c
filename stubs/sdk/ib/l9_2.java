// Stand-in for a Google Play services measurement (Firebase Analytics) internal class, which
// cannot be had here. ScreenUtils only creates one instance and reads nothing from it.
package ib;

public final class l9_2 {
    public l9_2() {
    }
}
