// Stand-in for React Native (react-android; its native engine cannot load on this host): the view that
// hosts a React application. It cannot run the JavaScript bundle, so it shows the module it runs and the
// properties the app gives it (all but the access token), one "name: value" line each.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String moduleName;
    private Bundle appProperties;
    private final TextView textView;

    public ReactRootView(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        if (reactInstanceManager == null) {
            throw new IllegalStateException("A ReactInstanceManager is needed to start " + moduleName);
        }
        this.reactInstanceManager = reactInstanceManager;
        this.moduleName = moduleName;
        this.appProperties = initialProperties;
        show();
    }

    public void setAppProperties(Bundle appProperties) {
        this.appProperties = appProperties;
        show();
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
        moduleName = null;
        textView.setText("");
    }

    private void show() {
        if (moduleName == null) return;
        List<String> lines = new ArrayList<>();
        lines.add(moduleName);
        if (appProperties != null) {
            for (String key : new TreeSet<>(appProperties.keySet())) {
                if (key.equals("access_token")) continue;
                lines.add(key + ": " + appProperties.get(key));
            }
        }
        textView.setText(String.join("\n", lines));
    }
}
