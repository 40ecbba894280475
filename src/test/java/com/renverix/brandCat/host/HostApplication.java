package com.renverix.brandCat.host;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.renverix.brandCat.ui.ZexVideoApplication;

import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of the start (Robolectric stands in for the phone): on a phone ARouter finds its
 * generated route tables by scanning the APK's dex, which the JVM has not. Before the app's own
 * onCreate runs ARouter.init, the route class names and the app's version go into ARouter's cache;
 * and Retrofit is told it runs on Android, as on a phone.
 */
public class HostApplication extends ZexVideoApplication {

    @Override
    public void onCreate() {
        try {
            seedRouteCache();
            useAndroidRetrofitPlatform();
        } catch (Exception e) {
            throw new IllegalStateException("host set-up failed", e);
        }
        super.onCreate();
    }

    /**
     * Retrofit picks its platform once, from the VM's name: on a phone (Dalvik/ART) its callbacks
     * arrive on the main thread. The JVM's name would have them arrive on OkHttp's threads.
     */
    private void useAndroidRetrofitPlatform() throws ClassNotFoundException {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vmName);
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
