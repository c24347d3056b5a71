// Stand-in for the outside g.api UI library: a fragment shown as one tab of an AbsTabStateActivity.
package g.api.app;

/**
 * Tab pages hear tab changes through a broadcast whose action is this class's name and whose
 * extra EXTRA_TAB_POSITION holds the selected position.
 */
public abstract class AbsTabInfoFragment extends AbsBaseFragment {

    public static final String EXTRA_TAB_POSITION = "tab_position";
}
