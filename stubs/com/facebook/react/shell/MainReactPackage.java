// Stand-in for React Native (react-android; its native engine cannot load on this host): the package of
// React Native's own core modules.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
