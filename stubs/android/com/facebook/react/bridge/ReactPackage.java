// Stand-in for React Native's ReactPackage: a bundle of native modules added to a React instance.
package com.facebook.react.bridge;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
