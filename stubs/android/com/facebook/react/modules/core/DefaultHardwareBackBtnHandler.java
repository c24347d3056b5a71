// Stand-in for React Native's DefaultHardwareBackBtnHandler: the host's default back action, called
// when JS does not consume a back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
