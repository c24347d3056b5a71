// Stand-in for the outside g.api UI library: told by AbsBaseActivity how its screen is left.
package g.api.app;

/**
 * Registered with AbsBaseActivity.setOnFinishListener. finish() calls confirmSelection first, so
 * the listener can set the activity's result; the back key calls onCancel and leaves without it.
 */
public interface OnFinishListener {

    void confirmSelection();

    void onCancel();
}
