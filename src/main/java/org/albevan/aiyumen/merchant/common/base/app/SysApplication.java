/*
 * The Application object, kept in a static field so code without a Context can reach it.
 */
package org.albevan.aiyumen.merchant.common.base.app;

import android.app.Application;

import org.albevan.aiyumen.merchant.common.utils.systemutil.AppManager;

/**
 * The app's Application.
 */
public class SysApplication extends Application {

    private static SysApplication instance;

    public static SysApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance gives null until the app's onCreate has run.
        instance = this;
    }

    /**
     * Leaves the whole app.
     */
    public void exit() {
        // Closes every screen registered with AppManager.
        AppManager.getInstance().killAllActivity();
    }
}
