// Stand-in for a Google Play services measurement (Firebase Analytics) internal class, which
// cannot be had here: it gives the shared flag defaults holder.
package pb;

public final class a2_2 {
    public static final z1_2 c = new z1_2();

    private a2_2() {
    }
}
