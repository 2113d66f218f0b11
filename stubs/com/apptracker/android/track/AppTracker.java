// Stand-in for LeadBolt's ad SDK, which is not served and, as an ad service, is not rebuilt: only the
// members MainActivity calls. It shows no ad and calls no network; it tells the listener given to
// setModuleListener that a location was cached or loaded.
package com.apptracker.android.track;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;

public final class AppTracker {
    private static AppModuleListener listener;

    private AppTracker() {
    }

    public static void setModuleListener(AppModuleListener moduleListener) {
        listener = moduleListener;
    }

    public static void startSession(Context context, String apiKey) {
    }

    public static void destroyModule() {
    }

    public static void loadModuleToCache(Context context, String location) {
        listener.onModuleCached(location);
    }

    public static void loadModule(Context context, String location) {
        listener.onModuleLoaded(location);
    }
}
