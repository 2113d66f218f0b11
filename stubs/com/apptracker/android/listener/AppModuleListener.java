// Stand-in for the listener of LeadBolt's ad SDK (AppTracker), which is not served: only the five
// callbacks that MainActivity implements.
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleCached(String location);

    void onModuleClicked(String location);

    void onModuleClosed(String location, boolean clicked);

    void onModuleFailed(String location, String errorInformation, boolean triggeredByAutoLoad);

    void onModuleLoaded(String location);
}
