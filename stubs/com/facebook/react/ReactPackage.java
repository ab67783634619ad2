// Stand-in for React Native (react-android; its native engine cannot load on this host): a package of
// native modules and views handed to the instance manager.
package com.facebook.react;

public interface ReactPackage {
}
