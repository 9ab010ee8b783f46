package com.dalvafen.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Host part of ARouter.init (registered in robolectric.properties). On a phone ARouter finds its
 * route tables by scanning the APK's dex files; a JVM has none. When not in debug mode and the app
 * version is unchanged, ARouter reads the table class names from its own SharedPreferences cache
 * instead, so this writes that cache (SP_AROUTER_CACHE: ROUTER_MAP, LAST_VERSION_NAME,
 * LAST_VERSION_CODE) from the class path, then runs ARouter's own init. Everything after that is
 * ARouter's production path.
 *
 * ARouter keeps its state in statics and Robolectric reuses its sandbox between runs, so an init
 * would otherwise find the previous run's Application: the statics are cleared first.
 */
@Implements(ARouter.class)
public class ShadowARouter {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected static void init(Application application) {
        // Every call, even a second one in the same run, clears ARouter's state and initializes
        // again with the given application, whereas ARouter.init itself does nothing once it has
        // initialized.
        reset();
        seedRouteCache(application);
        reflector(ARouterReflector.class).init(application);
    }

    /** The route tables on the class path (the app's and arouter-api's own, in target/classes). */
    static void seedRouteCache(Context context) {
        Set<String> names = new HashSet<>();
        try {
            Enumeration<URL> dirs = ShadowARouter.class.getClassLoader().getResources(ROUTES);
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if (!"file".equals(url.getProtocol())) {
                    continue; // AAR classes are unpacked into target/classes, so the tables are files
                }
                File[] files = new File(url.toURI()).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    String n = f.getName();
                    if (n.endsWith(".class") && (n.startsWith("ARouter$$Root$$")
                            || n.startsWith("ARouter$$Providers$$") || n.startsWith("ARouter$$Interceptors$$"))) {
                        names.add(ROUTES.replace('/', '.') + "." + n.substring(0, n.length() - ".class".length()));
                    }
                }
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", names)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException("cannot list the ARouter route tables", e);
        }
    }

    /** ARouter.destroy() works only in debug mode, which would force the dex scan: clear the statics. */
    static void reset() {
        try {
            setStatic(ARouter.class, "hasInit", false);
            Class<?> impl = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            setStatic(impl, "hasInit", false);
            setStatic(impl, "debuggable", false);
            setStatic(impl, "interceptorService", null);
            setStatic(impl, "mContext", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LogisticsCenter.suspend(); // clears the loaded route tables
    }

    private static void setStatic(Class<?> c, String field, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
