// Stand-in for React Native (react-android; its native engine cannot load on this host): keeps the packages,
// current activity and host lifecycle of a React instance. No JavaScript runs here.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import com.facebook.react.common.LifecycleState;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final List<ReactPackage> packages;
    private Activity currentActivity;
    private LifecycleState lifecycleState;

    ReactInstanceManager(List<ReactPackage> packages, Activity currentActivity, LifecycleState lifecycleState) {
        this.packages = new ArrayList<>(packages);
        this.currentActivity = currentActivity;
        this.lifecycleState = lifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
        }
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }

    /** No native module of the packages waits for activity results here. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
