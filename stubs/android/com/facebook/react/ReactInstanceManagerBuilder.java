// Stand-in for React Native's ReactInstanceManagerBuilder: collects what a host gives for its React
// instance (application, bundle, packages, dev support, first lifecycle state).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactPackage;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {

    private final List<ReactPackage> packages = new ArrayList<>();
    private Application application;
    private String bundleAssetName;
    private String jsMainModulePath;
    private boolean useDeveloperSupport;
    private LifecycleState initialLifecycleState;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        this.jsMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        this.initialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManager build() {
        if (application == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        // React Native's builder also requires a current activity when the initial state is
        // RESUMED; this stub has no activity setter or check.
        if (initialLifecycleState == null) {
            throw new IllegalStateException("Initial lifecycle state was not set");
        }
        // Unlike React Native, which requires a bundle when developer support is off, a main
        // module path alone passes here either way.
        if (bundleAssetName == null && jsMainModulePath == null) {
            throw new IllegalStateException("JS bundle asset or JS main module path must be provided");
        }
        return new ReactInstanceManager(application, bundleAssetName, jsMainModulePath, packages,
                useDeveloperSupport, initialLifecycleState);
    }
}
