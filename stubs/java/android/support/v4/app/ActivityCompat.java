/*
 * Unlike the support class, this is not a ContextCompat subclass and forwards only two calls.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Support-library shim for arouter-api 1.5.2, which is compiled against the pre-androidx support
 * library (a phone build runs it through Jetifier). These are the two members its activity routes
 * call; they forward to androidx.
 */
public class ActivityCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
