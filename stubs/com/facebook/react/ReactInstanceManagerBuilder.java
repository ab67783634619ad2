// Stand-in for React Native (react-android; its native engine cannot load on this host): builds a
// ReactInstanceManager from the settings the app gives.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.common.LifecycleState;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application application;
    private Activity currentActivity;
    private String jsMainModulePath;
    private String bundleAssetName;
    private final List<ReactPackage> packages = new ArrayList<>();
    private boolean useDeveloperSupport;
    private LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        this.jsMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> packages) {
        this.packages.addAll(packages);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        this.initialLifecycleState = state;
        return this;
    }

    /**
     * Unlike React Native's builder, build() here never reads useDeveloperSupport and needs no
     * activity for a RESUMED initial state, so a main module path alone passes even with developer
     * support off.
     */
    public ReactInstanceManager build() {
        if (application == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        if (jsMainModulePath == null && bundleAssetName == null) {
            throw new IllegalStateException("JS main module path or bundle asset name has to be provided");
        }
        return new ReactInstanceManager(packages, currentActivity, initialLifecycleState);
    }
}
