package model;

import java.util.ArrayList;

/**
 * Collects the items parsed from a JSON array; created with the array's size as its capacity.
 */
public final class ListBuilder<T> extends ArrayList<T> {
    public ListBuilder(int capacity) {
        super(Math.max(0, capacity));
    }
}
