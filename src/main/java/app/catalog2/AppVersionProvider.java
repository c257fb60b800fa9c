/*
 * Singleton callback serving two unrelated roles. As a version extractor it reports a Context's
 * target SDK level as text. As a two-argument function it returns its first argument, a List,
 * unchanged.
 */
package app.catalog2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;

import io.reactivex.functions.BiFunction;

public final class AppVersionProvider implements BiFunction, LibraryVersionComponent.VersionExtractor {
    public static final AppVersionProvider INSTANCE = new AppVersionProvider();
    public static final AppVersionProvider INSTANCE_ALT = new AppVersionProvider();


    @Override
    public String extract(Object host) {
        ApplicationInfo info = ((Context) host).getApplicationInfo();
        // A null ApplicationInfo yields an empty string. Otherwise the number becomes text, e.g.
        // target SDK 33 gives "33".
        return  info != null  ?  String.valueOf(info.targetSdkVersion) : "";
    }

    @Override
    public Object apply(Object c, Object update) {
        List list = (List) c;
        return list;
    }
}
