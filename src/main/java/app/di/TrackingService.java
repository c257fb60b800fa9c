package app.di;

import org.jetbrains.annotations.NotNull;

public enum TrackingService {
    PressReader,
    Appsflyer;

    @NotNull
    public static dv.a_2<TrackingService> getEntries() {
        return $ENTRIES;
    }

    /**
     * Declared after the constants, so values() already holds PressReader and Appsflyer, in
     * declaration order.
     */
    private static final dv.a_2 $ENTRIES = dv.b_2.a(values());
}
