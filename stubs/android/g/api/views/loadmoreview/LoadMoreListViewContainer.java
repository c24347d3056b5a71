// Stand-in for the outside g.api UI library: the load-more container around a ListView.
package g.api.views.loadmoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Wraps the ListView it holds. When the list shows its last row and the last
 * {@link #loadMoreFinish} said more pages remain, the LoadMoreHandler's onLoadMore is called
 * (once, until the load is finished). Nothing loads before the first loadMoreFinish. After
 * {@link #loadMoreError} a tap on the footer loads again. The footer is a {@link LoadMoreView}
 * unless {@link #setLoadMoreView} gives another.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView listView;
    private View footerView;
    private ILoadMoreView uiHandler;
    private LoadMoreHandler loadMoreHandler;
    private AbsListView.OnScrollListener onScrollListener;

    private boolean loading;
    private boolean hasMore;
    private boolean loadError;
    private boolean atEnd;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findListView();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (listView == null && child instanceof ListView) {
            findListView();
        }
    }

    private ListView findListView() {
        if (listView != null) {
            return listView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                break;
            }
        }
        if (listView == null) {
            return null;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && atEnd) {
                    onReachEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                boolean end = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                boolean reached = end && !atEnd;
                atEnd = end;
                if (reached) {
                    onReachEnd();
                }
            }
        });
        if (footerView == null) {
            setLoadMoreView(new LoadMoreView(getContext()));
        } else {
            listView.addFooterView(footerView, null, false);
        }
        return listView;
    }

    private void onReachEnd() {
        if (loadError) {
            if (uiHandler != null) {
                uiHandler.onWaitToLoadMore(this);
            }
        } else {
            tryLoadMore();
        }
    }

    private void tryLoadMore() {
        if (loading || !hasMore || loadMoreHandler == null) {
            return;
        }
        loading = true;
        loadError = false;
        if (uiHandler != null) {
            uiHandler.onLoading(this);
        }
        loadMoreHandler.onLoadMore(this);
    }

    /**
     * Scroll callbacks of the wrapped list go to this listener too.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
        findListView();
    }

    @Override
    public void setLoadMoreView(View view) {
        if (listView != null && footerView != null) {
            listView.removeFooterView(footerView);
        }
        footerView = view;
        if (view instanceof ILoadMoreView) {
            uiHandler = (ILoadMoreView) view;
        }
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadError) {
                        loadError = false;
                        hasMore = true;
                    }
                    tryLoadMore();
                }
            });
            if (listView != null) {
                listView.addFooterView(view, null, false);
            }
        }
    }

    @Override
    public void setLoadMoreUIHandler(ILoadMoreView handler) {
        uiHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
        findListView();
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        loadError = false;
        this.hasMore = hasMore;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        loadError = true;
        if (uiHandler != null) {
            uiHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
