// Stand-in for Firebase's LibraryVersionComponent (firebase-common, platform info), which cannot be
// had here. Only its VersionExtractor interface is used: it reads a library version from a context.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {

    public interface VersionExtractor<T> {
        String extract(T context);
    }

    private LibraryVersionComponent() {
    }
}
