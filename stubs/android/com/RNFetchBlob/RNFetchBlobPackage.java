// Stand-in for the React Native package react-native-fetch-blob (file download/upload from JS).
// Its native side is not needed without JS, so it adds no modules.
package com.RNFetchBlob;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactPackage;

import java.util.Collections;
import java.util.List;

public class RNFetchBlobPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
