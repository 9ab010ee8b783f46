package com.dalvafen.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's part in the app's services, which Robolectric only records: a service the app
 * starts is created (once) and given each start command; a service the app binds to (Paho's
 * MqttService) is created and its binder handed to every bindService that names it.
 */
public final class PhoneServices {
    private final Application mApp;
    private final Map<String, ServiceController<? extends Service>> mRunning = new HashMap<>();
    private int mStartId;

    public PhoneServices(Application app) {
        mApp = app;
    }

    /** Runs the start commands the app has sent since the last call (and those they send). */
    public void runStarted() {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            // One counter numbers start commands across all services, starting at 1, and flags are
            // always 0. Android numbers start requests separately for each service. This host also
            // never stops or destroys a service.
            service(intent.getComponent().getClassName(), intent).startCommand(0, ++mStartId);
        }
    }

    /** Creates the service, and answers every bindService to it with its binder. */
    public <T extends Service> T bindable(Class<T> type) {
        Intent intent = new Intent().setClassName(mApp, type.getName());
        ServiceController<? extends Service> controller = service(type.getName(), intent);
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(mApp, type), controller.get().onBind(intent));
        return type.cast(controller.get());
    }

    private ServiceController<? extends Service> service(String className, Intent intent) {
        ServiceController<? extends Service> controller = mRunning.get(className);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(className).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("the app started a service that is not in the build: " + className, e);
            }
            mRunning.put(className, controller);
        }
        return controller;
    }
}
