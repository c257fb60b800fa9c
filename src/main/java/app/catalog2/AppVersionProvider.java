package app.catalog2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

public final class AppVersionProvider implements au.c_2, gf.f_2.a_2 {
    public static final AppVersionProvider INSTANCE = new AppVersionProvider();
    public static final AppVersionProvider INSTANCE_ALT = new AppVersionProvider();


    @Override
    public String a(Object host) {
        ApplicationInfo info = ((Context) host).getApplicationInfo();
        // Returns the target SDK level as text, or an empty string when no application info is
        // available.
        return  info != null  ?  String.valueOf(info.targetSdkVersion) : "";
    }

    @Override
    public Object b(Object c, Object update) {
        List list = (List) c;
        return list;
    }
}
