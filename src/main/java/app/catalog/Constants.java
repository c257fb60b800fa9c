/*
 * Declares an empty class that holds no fields or methods.
 */
package app.catalog;

public final class Constants {}
