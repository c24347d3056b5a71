// Stand-in for the outside g.api UI library: the load-more footer's UI callbacks.
package g.api.views.loadmoreview;

public interface ILoadMoreView {

    /** A page is being loaded. */
    void onLoading(LoadMoreContainer container);

    /** A page arrived; empty tells the list is empty, hasMore whether more pages remain. */
    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /** The list reached its end after a failed load: a tap on the footer loads again. */
    void onWaitToLoadMore(LoadMoreContainer container);

    /** Loading a page failed. */
    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
