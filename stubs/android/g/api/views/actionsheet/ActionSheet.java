// Stand-in for the outside g.api UI library: a bottom sheet listing buttons, reporting the one tapped.
package g.api.views.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A sheet at the bottom of the screen with one button per item. A tap on an item reports the
 * button and the item's index to the listener; the listener decides when to dismiss. A cancelable
 * sheet also has a 取消 button and closes on the back key.
 */
public class ActionSheet extends Dialog {

    public static class Builder {
        private final Context context;
        private ActionSheetListener listener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

    private final ActionSheetListener listener;
    private final boolean sheetCancelable;
    private final LinearLayout itemsLayout;

    public ActionSheet(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        this.sheetCancelable = builder.cancelable;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(sheetCancelable);

        itemsLayout = new LinearLayout(builder.context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(0xffeeeeee);
        setContentView(itemsLayout);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setItems(null);
    }

    /**
     * Replaces the sheet's buttons with one button per item, in order.
     */
    public void setItems(List<String> items) {
        itemsLayout.removeAllViews();
        Context context = getContext();
        int gap = (int) (1 * context.getResources().getDisplayMetrics().density);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final Button button = createButton(context, items.get(i));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onButtonClick(button, position);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = i == 0 ? 0 : gap;
                itemsLayout.addView(button, params);
            }
        }
        if (sheetCancelable) {
            Button cancelButton = createButton(context, "取消");
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 8 * gap;
            itemsLayout.addView(cancelButton, params);
        }
    }

    private Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextSize(16);
        button.setTextColor(0xff333333);
        button.setBackgroundColor(0xffffffff);
        return button;
    }
}
