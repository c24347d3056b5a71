package com.veltarex.artemis01.ui._me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.service.ui.CheckAppVersionFragment;

import g.api.app.AbsBaseActivity;
import g.api.tools.ToolsUtil;

import java.util.Calendar;

public class SetAboutActivity extends AbsBaseActivity {

    /**
     * itemTitles and itemTypes are read at the same index, so they must stay the same length;
     * addItems loops over itemTitles and would throw if itemTypes were shorter.
     */
    private static final String[] itemTitles = {
        null,
        "版本更新",
        null,
        null
    };
    // 0: long divider line, -1: left-indented divider line, -2: spacer
    private static final int[] itemTypes = {
        0,
        1000,
        0,
        -2
    };
    private String title;
    private LinearLayout settingsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_set_about);
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    private void initView() {
        TextView tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        TextView tvCopyright=(TextView)findViewById(R.id.tv_copyright);

        tvTopTitle.setText(title);
        tvTopTitle.setText("关于"+getResources().getString(R.string.app_name));
        // The end year is formatted from the current calendar with the yyyy pattern, so it follows
        // the device clock.
        tvCopyright.setText("© 2017-"+ToolsUtil.formatDate(Calendar.getInstance(), "yyyy")+" 示例公司");

        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ImageView showicon = (ImageView) findViewById(R.id.iv_showicon);
        showicon.setImageResource(R.mipmap.artemis01_ic_launcher);

        TextView version = (TextView) findViewById(R.id.tv_version);
        // The version line is the app name, the letter V, then the version name, with 1.0 passed
        // as the fallback.
        version.setText(getResources().getString(R.string.app_name)+"V" + ToolsUtil.getVersionName(this, "1.0"));

        settingsLayout = (LinearLayout) findViewById(R.id.ll_set);
        addItems(settingsLayout, this);
    }

    private void addItems(LinearLayout group, Context context) {
        // Clearing first makes a repeated call rebuild the list rather than append a second copy.
        group.removeAllViews();
        for (int i = 0, len = itemTitles.length; i < len; i++) {
            // With the current arrays, index 0 gives a long line, 1 a menu row, 2 another long
            // line and 3 a spacer of d_modular height. An untitled row whose type is not 0, -1 or
            // -2 adds nothing.
            if (itemTitles[i] != null) {
                group.addView(createItem(context, itemTypes[i], i));
            } else if (itemTypes[i] == -1) {
                group.addView(LayoutInflater.from(context).inflate(R.layout.share_view_item_line_long_left_page, null));
            } else if (itemTypes[i] == 0) {
                group.addView(LayoutInflater.from(context).inflate(R.layout.share_view_item_line_long, null));
            } else if (itemTypes[i] == -2) {
                group.addView(PageRouter.createSpaceView(context, 0, (int) context.getResources().getDimension(R.dimen.d_modular), false, false));
            }
        }
    }

    private View createItem(Context context, int type, int location) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.service_view_item_list_menu, null);
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

        iv_icon.setVisibility(View.GONE);
        tv_title.setText(itemTitles[location]);
        convertView.setOnClickListener(itemClickListener);
        // The tag stores the array index as an Integer; the click listener reads it back with
        // toString and parseInt, so the tag must stay a whole number.
        convertView.setTag(location);
        return convertView;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            switch (position) {
                case 1:
                    CheckAppVersionFragment.checkVersion(SetAboutActivity.this, getSupportFragmentManager(), true);
                    break;
                default:
                    // Every other titled row is routed to PageRouter.openDefaultPage.
                    PageRouter.openDefaultPage(v.getContext());
                    break;
            }
        }
    };

}
