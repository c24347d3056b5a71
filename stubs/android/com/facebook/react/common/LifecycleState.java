// Stand-in for React Native's com.facebook.react.common.LifecycleState: the host's lifecycle as the
// React instance sees it.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
