// Stand-in for the outside g.api UI library: the callback of an ActionSheet.
package g.api.views.actionsheet;

import android.widget.Button;

/**
 * Told which item of an ActionSheet was tapped: the item's button and its index in the list given
 * to ActionSheet.setItems.
 */
public interface ActionSheetListener {
    void onButtonClick(Button button, int position);
}
