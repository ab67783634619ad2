// Stand-in for React Native (react-android; its native engine cannot load on this host): the lifecycle state
// of a React instance.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
