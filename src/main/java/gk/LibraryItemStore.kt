/*
 * Makes storage.LibraryItemStore reachable under the gk package, unchanged.
 */
package gk

typealias LibraryItemStore = storage.LibraryItemStore
