// Stand-in for the outside g.api UI library: the base of the app's fragments.
package g.api.app;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A support Fragment that can keep its root view across view recreation (getRootView /
 * setRootView) and offers the load hook loadData, which refreshData runs again.
 */
public abstract class AbsBaseFragment extends Fragment {

    private View rootView;

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Loads the fragment's data. Subclasses override it; the meaning of the two flags and the
     * extra ints is theirs.
     */
    public void loadData(boolean first, boolean second, int... extras) {
    }

    /**
     * Reloads after an outside change (for example a sign-out); data may carry what changed.
     */
    public void refreshData(Object data) {
        if (isAdded()) {
            loadData(false, true);
        }
    }
}
