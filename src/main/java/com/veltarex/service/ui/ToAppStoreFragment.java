package com.veltarex.service.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.artemis01.R;

import g.api.tools.ToolsUtil;
import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;
import g.api.views.gridview.AddGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转应用商店 的弹窗
 */
public class ToAppStoreFragment extends DialogFragment implements View.OnClickListener {

    private AddGridView gridView;

    /**
     * One resolved activity; packageName and activityName together form the ComponentName that the
     * click handler targets.
     */
    private static class AppInfo {
        public String title, activityName, packageName;
        public Drawable icon;
    }

    /**
     * Filled in onCreate and then handed to the adapter in initView; if no app handles the link it
     * stays empty and the grid shows no cells.
     */
    private List<AppInfo> appList;

    /**
     * 设置Style
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so the style resource and the window
        // settings below decide the look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog_style);
        // The grid lists every activity that can open this app's store page.
        appList = new ArrayList<>();
        PackageManager pm = getActivity().getPackageManager();
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        // Flags 0 means no MATCH_DEFAULT_ONLY filter, so activities without the DEFAULT category
        // are listed too.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0)) {
            AppInfo appInfo = new AppInfo();
            // Label and icon are loaded here once, so binding a cell does no PackageManager work.
            appInfo.title = info.loadLabel(pm).toString();
            appInfo.icon = info.loadIcon(pm);
            appInfo.packageName = info.activityInfo.packageName;
            appInfo.activityName = info.activityInfo.name;
            appList.add(appInfo);
        }
    }

    /**
     * 初始化属性
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // A transparent background lets the layout's own shape show; with bottom gravity,
        // MATCH_PARENT width and WRAP_CONTENT height the dialog becomes a sheet along the bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.service_fragment_app_store, container, false);
        initView(view);
        return ToolsUtil.removeFromParent(view);
    }

    public void initView(View view) {
        gridView = (AddGridView) view.findViewById(R.id.gv_list);
        final AppAdapter adapter = new AppAdapter(view.getContext());
        adapter.setDatas(appList);
        gridView.setAdapter(adapter);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions follow appList order, since that list was given to the adapter.
                    AppInfo appInfo = adapter.getItem(position);
                    dismiss();
                    // The same URI as in onCreate, so the chosen activity receives the link it was
                    // resolved for.
                    Uri uri = Uri.parse("market://details?id=" + parent.getContext().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The explicit component skips the system chooser; if that app is gone by now,
                    // startActivity throws and the catch only prints the trace.
                    intent.setComponent(new ComponentName(appInfo.packageName, appInfo.activityName));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Cancel is routed to this fragment's onClick.
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private static class AppAdapter extends BaseListAdapter<AppInfo> {

        public AppAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppItemHolder holder;
            // A holder is made only when there is no view to recycle; storing it in the tag lets a
            // recycled view get its holder back without new lookups.
            if (convertView == null) {
                holder = new AppItemHolder(context);
                convertView = holder.getConvertView();
                convertView.setTag(holder);
            } else {
                holder = ((AppItemHolder) convertView.getTag());
            }
            holder.bind(getItem(position));
            return convertView;
        }

        private static class AppItemHolder extends BaseViewHolder {

            private ImageView icon;
            private TextView title;

            public AppItemHolder(Context context) {
                super(context);
                icon = (ImageView) findViewById(R.id.iv_icon);
                title = (TextView) findViewById(R.id.tv_item);
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.service_grid_adapter_app_store;
            }

            /**
             * Both views are overwritten on every bind, so a recycled cell never keeps the
             * previous app's icon or label.
             */
            public void bind(AppInfo item) {
                icon.setImageDrawable(item.icon);
                title.setText(item.title);
            }
        }
    }
}
