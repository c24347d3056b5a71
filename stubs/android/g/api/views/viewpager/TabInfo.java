// Stand-in for the outside g.api UI library: one tab of a tab pager (id, title, fragment class, arguments).
package g.api.views.viewpager;

import android.os.Bundle;

/**
 * Describes one tab: its id, the title the TabTitleIndicator shows, and the fragment class with
 * the arguments the hosting pager instantiates for it.
 */
public class TabInfo {

    private final int id;
    private final String name;
    private final Class<?> fragmentClass;
    private final Bundle args;

    public TabInfo(int id, String name, Class<?> fragmentClass, Bundle args) {
        this.id = id;
        this.name = name;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArgs() {
        return args;
    }
}
