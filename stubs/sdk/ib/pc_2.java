// Stand-in for a Google Play services measurement (Firebase Analytics) internal flag group, which
// cannot be had here. Without the measurement service no flag is turned on: z() answers false.
package ib;

public final class pc_2 {
    public static final pc_2 c = new pc_2();

    public static final class Flags {
        public Boolean z() {
            return Boolean.FALSE;
        }
    }

    private final Flags flags = new Flags();

    public Flags zza() {
        return flags;
    }
}
