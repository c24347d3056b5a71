// Stand-in for the outside g.api UI library: builds the swipe menu of a row's view type.
package g.api.views.swipelistview;

public interface MenuCreator {

    /**
     * Called once for each new row; {@link SwipeMenu#getViewType()} tells the row's view type.
     */
    void createMenu(SwipeMenu menu);
}
