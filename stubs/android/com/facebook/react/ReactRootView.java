// Stand-in for React Native's ReactRootView: the view a host shows its React app in. With no JS to
// draw the app, it holds the module name and the props given to startReactApplication and shows the
// props' page name (or the module name) as a text.
package com.facebook.react;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;
    private final TextView pageText;

    public ReactRootView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        pageText = new TextView(context);
        pageText.setGravity(Gravity.CENTER);
        pageText.setTextColor(Color.BLACK);
        pageText.setTextSize(18);
        addView(pageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (this.reactInstanceManager != null) {
            throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
        }
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        reactInstanceManager.createReactContextInBackground();
        String pageName = getPageName();
        pageText.setText(pageName != null ? pageName : moduleName);
    }

    /** Detaches the app from its instance manager, as the host does when it goes away. */
    public void unmountReactApplication() {
        reactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }

    /** The "pageName" prop JS routes on, or null. */
    public String getPageName() {
        return appProperties == null ? null : appProperties.getString("pageName");
    }
}
