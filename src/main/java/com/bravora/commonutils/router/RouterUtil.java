/*
 * build turns a class name into a registered route and then asks ARouter for a Postcard. The
 * navigation helpers build that Postcard and start it, optionally with a Bundle as extras. A path
 * that already starts with "/" goes to ARouter unchanged.
 */
package com.bravora.commonutils.router;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Page navigation through ARouter. A path is a RouterPath value ("/Group/Page"). A name without the
 * leading "/" is the full class name of an activity (as ListConstants.MAIN_ACTIVITY_ROUT holds): it
 * gets a route of its own under the group CLASS_GROUP, so it travels the same way as a path.
 */
public class RouterUtil {
    private static final String CLASS_GROUP = "RouterUtilClass";

    public static Postcard build(String path) {
        // A null path fails here with a NullPointerException. For example, "a.b.MainActivity"
        // becomes "/RouterUtilClass/a.b.MainActivity".
        if (!path.startsWith("/")) {
            path = classRoute(path);
        }
        return ARouter.getInstance().build(path);
    }

    public static void navigation(String path) {
        build(path).navigation();
    }

    public static void navigation(String path, Bundle bundle) {
        build(path).with(bundle).navigation();
    }

    private static String classRoute(String className) {
        String path = "/" + CLASS_GROUP + "/" + className;
        try {
            Class<?> destination = Class.forName(className);
            // A route group is added on every call. It maps the path to the activity class as an
            // ACTIVITY route, so ARouter finds it under CLASS_GROUP.
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, destination, path, CLASS_GROUP, null, -1, Integer.MIN_VALUE)));
        } catch (ClassNotFoundException e) {
            // no such page: ARouter reports the path as lost
        }
        return path;
    }
}
