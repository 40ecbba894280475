package com.renverix.brandCat.host;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.ui.ZexVideoApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of the start (Robolectric stands in for the phone): on a phone ARouter finds its
 * generated route tables by scanning the APK's dex, which the JVM has not. Before the app's own
 * onCreate runs ARouter.init, the route class names and the app's version go into ARouter's cache.
 */
public class HostApplication extends ZexVideoApplication {

    @Override
    public void onCreate() {
        try {
            seedRouteCache();
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route tables not found", e);
        }
        androidRetrofit();
        newARouter();
        super.onCreate();
    }

    /**
     * A phone has one Application per process; Robolectric makes one per test in the same JVM, and
     * ARouter would keep navigating (navigation() without a context) from the first. It is set up
     * again with this one.
     */
    private void newARouter() {
        try {
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * On a phone Retrofit sees the Dalvik VM and hands enqueue() callbacks to the main thread; on
     * the JVM it would call them on OkHttp's threads. Its platform is chosen once, when the class
     * loads, so it loads here under the phone's VM name.
     */
    private void androidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private void seedRouteCache() throws Exception {
        URL root = getClass().getClassLoader()
                .getResource("com/alibaba/android/arouter/routes/ARouter$$Root$$app.class");
        Set<String> names = new HashSet<>();
        for (File f : new File(root.toURI()).getParentFile().listFiles()) {
            String n = f.getName();
            if (n.startsWith("ARouter$$Root$$") || n.startsWith("ARouter$$Providers$$")
                    || n.startsWith("ARouter$$Interceptors$$")) {
                names.add("com.alibaba.android.arouter.routes." + n.substring(0, n.length() - ".class".length()));
            }
        }
        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
        getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
    }
}
