// Stand-in for the outside g.api UI library: the pull-to-refresh handler interface.
package g.api.views.pull2refreshview;

import android.view.View;

/**
 * Decides whether a pull may start and is told when a refresh begins.
 */
public interface PtrHandler {

    /**
     * Asked when the user starts pulling down; true lets the pull go on to a refresh.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * Called when a refresh starts, by a released pull or by {@link PtrFrameLayout#autoRefresh()}.
     * The handler ends it with {@link PtrFrameLayout#refreshComplete()}.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
