// Stand-in for a Google Play services measurement (Firebase Analytics) internal flag group, which
// cannot be had here. Without the measurement service no flag is turned on: y() answers false.
package ib;

public final class yc_2 {
    public static final yc_2 c = new yc_2();

    public static final class Flags {
        public Boolean y() {
            return Boolean.FALSE;
        }
    }

    private final Flags flags = new Flags();

    public Flags zza() {
        return flags;
    }
}
