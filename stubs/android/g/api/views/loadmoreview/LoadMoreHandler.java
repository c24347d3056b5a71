// Stand-in for the outside g.api UI library: the load-more callback.
package g.api.views.loadmoreview;

public interface LoadMoreHandler {

    /**
     * Called when the list reaches its end and more pages remain; answer with
     * {@link LoadMoreContainer#loadMoreFinish} or {@link LoadMoreContainer#loadMoreError}.
     */
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
