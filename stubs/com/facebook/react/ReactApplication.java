// Stand-in for React Native (react-android), whose JavaScript engine is native code that cannot load on
// this host: an application that hosts React Native.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
