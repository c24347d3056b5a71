// Stand-in for the outside g.api UI library: a list container that loads more at its end.
package g.api.views.loadmoreview;

import android.view.View;

public interface LoadMoreContainer {

    /** The footer view shown at the end of the list; one that is an ILoadMoreView also gets the UI callbacks. */
    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(ILoadMoreView handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /** Ends a load; hasMore lets the next end of the list load again. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /** Ends a load that failed; a tap on the footer tries again. */
    void loadMoreError(int errorCode, String errorMessage);
}
