// Stand-in for the outside g.api UI library: told about taps on the tabs of a TabWidget.
package g.api.app.tabhost;

/**
 * interceptTabClick answers true to keep a tapped tab from being selected; onTabChanged reports
 * the tab that became current.
 */
public interface OnTabActionListener {

    boolean interceptTabClick(int index);

    void onTabChanged(int index);
}
