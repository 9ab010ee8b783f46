/*
 * Holds a Context in a static field and passes it to three helper initialisers. initialize must
 * run before getAppContext, which returns null until then. The lazily created singleton reads the
 * same static field.
 */
package com.bravora.modulemain;

import android.content.Context;

import com.dalvafen.http.bucket.BucketAdapter;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.bravora.modulemain.adapter.cloud.CloudServiceAdapter;

public class ModuleMain {

    private static Context mContext;
    private static ModuleMain instance;

    private ModuleMain() {
    }

    public static ModuleMain getInstance(){
        // The check outside the lock skips locking once the instance exists. The check inside the
        // lock stops two threads from both creating one.
        if(instance==null){
            synchronized (ModuleMain.class){
                if(instance==null){
                    instance=new ModuleMain();
                }
            }
        }
        return instance;
    }

    public static void initialize(Context ctx) {
        CloudServiceAdapter.initialize(ctx);
        BucketAdapter.initialize(ctx);
        X35LightHelper.init(ctx);
        mContext = ctx;
    }

    public Context getAppContext() {
        return mContext;
    }
}
