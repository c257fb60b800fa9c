/*
 * Holds a fixed set of integer codes that is filled once, when the class's static initializer
 * runs, so the set is complete before any code reads it.
 */
package app.catalog;

import java.util.HashSet;

public final class ErrorCodes {
    public static final HashSet<Integer> KNOWN_CODES = new HashSet<>();

    static {
        // The codes are boxed as Integers. A HashSet keeps one entry per value, so the 24 adds
        // below leave 23 distinct codes.
        KNOWN_CODES.add(1);
        KNOWN_CODES.add(2);
        KNOWN_CODES.add(3);
        KNOWN_CODES.add(4);
        KNOWN_CODES.add(5);
        KNOWN_CODES.add(6);
        KNOWN_CODES.add(7);
        KNOWN_CODES.add(100);
        KNOWN_CODES.add(101);
        KNOWN_CODES.add(200);
        KNOWN_CODES.add(201);
        KNOWN_CODES.add(202);
        KNOWN_CODES.add(203);
        KNOWN_CODES.add(204);
        KNOWN_CODES.add(206);
        KNOWN_CODES.add(400);
        KNOWN_CODES.add(401);
        KNOWN_CODES.add(401);
        KNOWN_CODES.add(410);
        KNOWN_CODES.add(411);
        KNOWN_CODES.add(420);
        KNOWN_CODES.add(421);
        KNOWN_CODES.add(450);
        KNOWN_CODES.add(451);
    }
}
