// Stand-in for the outside g.api UI library: a TabHost whose tabs are fragments.
package g.api.app.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Each tab is a fragment class with arguments. The current tab's fragment is attached in the
 * container given to setup, under the tab's tag; the others are detached and keep their state.
 */
public class FragmentTabHost extends TabHost {

    private static class TabContent {
        final Class<?> fragmentClass;
        final Bundle args;

        TabContent(Class<?> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    private final Map<String, TabContent> contents = new HashMap<String, TabContent>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private String shownTag;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
    }

    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        if (fragmentManager == null) {
            throw new IllegalStateException("Call setup before adding tabs");
        }
        contents.put(tabSpec.getTag(), new TabContent(fragmentClass, args));
        // A fragment restored under this tag stays hidden until its tab is shown.
        Fragment restored = fragmentManager.findFragmentByTag(tabSpec.getTag());
        if (restored != null && !restored.isDetached()) {
            fragmentManager.beginTransaction().detach(restored).commitAllowingStateLoss();
        }
        addTab(tabSpec);
    }

    @Override
    protected void onTabShown(TabSpec tabSpec) {
        if (fragmentManager == null) {
            return;
        }
        String tag = tabSpec.getTag();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (shownTag != null) {
            Fragment old = fragmentManager.findFragmentByTag(shownTag);
            if (old != null) {
                transaction.detach(old);
            }
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            TabContent content = contents.get(tag);
            fragment = Fragment.instantiate(context, content.fragmentClass.getName(), content.args);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.attach(fragment);
        }
        shownTag = tag;
        transaction.commitAllowingStateLoss();
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // Inside another transaction: the commit above runs when that one ends.
        }
    }
}
