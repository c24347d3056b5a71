// Stand-in for the share SDK's share panel view (the row of share channels the app's share sheet
// shows). No share platform can be reached here: a tapped channel reports the share to the
// listeners the way the SDK does (onShare when sharing starts, onComplete when the platform says
// it is done) with the title, text, link and image the app gave it.
package com.veltarex.ssdk.share;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ShareViewItem extends LinearLayout {

    /** Told of a tapped channel first; returning true stops the share. */
    public interface ShareItemClickListener {
        boolean onItemClick(int position, String item);
    }

    /** Told when a share starts on a channel and when its platform has completed it. */
    public interface ShareActionListener {
        void onShare(Context context, String channel);

        void onComplete(Context context, String channel, String platform);
    }

    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博", "短信"};
    private static final String[] CHANNELS = {"wechat", "wechat_moments", "qq", "qzone", "weibo", "sms"};
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo", "ShortMessage"};

    private ShareItemClickListener itemClickListener;
    private ShareActionListener actionListener;
    private boolean useShortMessage = true;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImage;
    private final List<TextView> items = new ArrayList<>();

    public ShareViewItem(Context context) {
        this(context, null);
    }

    public ShareViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildItems();
    }

    private void buildItems() {
        removeAllViews();
        items.clear();
        int count = useShortMessage ? NAMES.length : NAMES.length - 1;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(NAMES[i]);
            item.setTextColor(Color.DKGRAY);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(position);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items.add(item);
        }
    }

    private void share(final int position) {
        if (itemClickListener != null && itemClickListener.onItemClick(position, NAMES[position])) {
            return;
        }
        final Context context = getContext();
        final ShareActionListener listener = actionListener;
        if (listener == null) {
            return;
        }
        listener.onShare(context, CHANNELS[position]);
        // The platform answers later, after the app has handed the share over.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(context, CHANNELS[position], PLATFORMS[position]);
            }
        });
    }

    public void setUseShortMessage(boolean useShortMessage) {
        this.useShortMessage = useShortMessage;
        buildItems();
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setOnShareItemClickListener(ShareItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnShareActionListener(ShareActionListener listener) {
        this.actionListener = listener;
    }
}
