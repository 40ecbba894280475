package com.renverix.brandCat.host;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.renverix.brandCat.ui.ZexVideoApplication;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
        // The order matters: the route cache is written before super.onCreate runs ARouter.init,
        // and ARouter's first-init flags are cleared before that init. Any failure is wrapped, so
        // the app never starts half set up.
        try {
            seedRouteCache();
            retrofitAsOnAPhone();
            keepExternalStorage();
            forgetEarlierRun();
        } catch (Exception e) {
            throw new IllegalStateException("host set-up failed (ARouter route tables, Retrofit, storage)", e);
        }
        super.onCreate();
    }

    /**
     * Retrofit hands Call callbacks to the main thread only on a phone, which it tells by the VM's
     * name ("Dalvik"); on the JVM they would run on OkHttp's threads. Its platform is fixed once
     * under that name; OkHttp's own platform is fixed before, under the real one.
     */
    private void retrofitAsOnAPhone() throws Exception {
        // OkHttp's platform is fixed here, while the property still holds the real VM name, so
        // only Retrofit's platform sees "Dalvik".
        okhttp3.internal.platform.Platform.Companion.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading with initialize = true runs Retrofit's static set-up now, while the property
            // reads "Dalvik". Later loads don't repeat it.
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            // Restored even when loading fails, so all other code sees the real VM name.
            System.setProperty("java.vm.name", vm);
        }
    }

    private static Path externalStorage;

    /**
     * A phone's external storage stays where it is, with the app's external files dir under it, and
     * the app keeps paths under it in static fields (AppConstants, SaveFileUtils); Robolectric would
     * give each test a new one.
     */
    private static void keepExternalStorage() throws Exception {
        // The directory is made once per process and kept in the static field, so every test in
        // the run gets the same external storage.
        if (externalStorage == null) {
            Files.createDirectories(Paths.get("target"));
            externalStorage = Files.createTempDirectory(Paths.get("target"), "external-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        ShadowEnvironment.setExternalStoragePublicDirectory(externalStorage);
    }

    /**
     * ARouter keeps the Application (and a main-thread Handler) of its first init in static fields
     * and ignores later inits. The host runs the app again in the same process for each test, so
     * that first init is forgotten and the app's ARouter.init takes this Application.
     */
    private void forgetEarlierRun() throws Exception {
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            java.lang.reflect.Field hasInit = Class.forName(name).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            // The null target is the static field; this is done for both ARouter and _ARouter.
            hasInit.setBoolean(null, false);
        }
        // Likewise ButterKnife's tap debounce, which a run may leave shut when it ends just after a tap.
        java.lang.reflect.Field tapsEnabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        tapsEnabled.setAccessible(true);
        tapsEnabled.setBoolean(null, true);
    }

    private void seedRouteCache() throws Exception {
        URL root = getClass().getClassLoader()
                .getResource("com/alibaba/android/arouter/routes/ARouter$$Root$$app.class");
        Set<String> names = new HashSet<>();
        // getResource gives null when the root class isn't on the class path. new File(URI)
        // accepts only a file: URI, so this works only when the route classes sit in a directory,
        // not in a jar.
        for (File f : new File(root.toURI()).getParentFile().listFiles()) {
            String n = f.getName();
            if (n.startsWith("ARouter$$Root$$") || n.startsWith("ARouter$$Providers$$")
                    || n.startsWith("ARouter$$Interceptors$$")) {
                // "ARouter$$Root$$app.class" becomes
                // "com.alibaba.android.arouter.routes.ARouter$$Root$$app".
                names.add("com.alibaba.android.arouter.routes." + n.substring(0, n.length() - ".class".length()));
            }
        }
        // The cached version name and code are the app's own, so ARouter reads the seeded map
        // rather than scanning.
        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
        // commit() writes synchronously, so the map is stored before ARouter.init reads it.
        getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
    }
}
