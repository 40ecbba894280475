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
        // On a phone Retrofit finds Android by this VM name and answers enqueued calls on the main
        // thread, where the app's callbacks set LiveData; the JVM would answer on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Each test gets a new Application in the same process, while ARouter would keep the
            // first one (and start activities from it): as in a phone's new process, it starts anew.
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
            // Likewise ButterKnife's tap debounce, which a test may leave shut when it ends just after a tap.
            Field tapsEnabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            tapsEnabled.setAccessible(true);
            tapsEnabled.setBoolean(null, true);
            seedRouteCache();
        } catch (Exception e) {
            throw new IllegalStateException("host start failed", e);
        }
        super.onCreate();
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
