// Stand-in for a Google Play services measurement (Firebase Analytics) internal class, which
// cannot be had here: the flag defaults holder. It holds nothing.
package pb;

public final class z1_2 {
    public z1_2() {
    }
}
