/*
 * Enum of two tracking services. getEntries() returns a list built once from values(), in
 * declaration order.
 */
package app.di;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TrackingService {
    PressReader,
    Appsflyer;

    @NotNull
    public static EnumEntries<TrackingService> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
