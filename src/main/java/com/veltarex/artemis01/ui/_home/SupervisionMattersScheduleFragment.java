/*
 * Loads the progress entries of one supervise item, chosen by the "id" argument, into a
 * pull-to-refresh list in pages of 20, sorted desc. A pull, the autoRefresh in initView, refresh()
 * and onSubmitted all go through the PtrHandler into loadData(false), which resets to page 1. With
 * a network, the reply reaches MyGsonCallBack_L, which fills ScheduleAdapter and caches the page.
 * Without one, loadData reads that cached page back instead. The "execute" argument can hide the
 * entry that opens the progress dialog.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.SupervisionMattersScheduleListBean;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;

import java.util.List;

/**
 * Shows the progress entries of one supervise item as a paged, pull-to-refresh list, with an entry
 * that opens UpdateScheduleFragment. That dialog reports back through onSubmitted.
 */
public class SupervisionMattersScheduleFragment extends AbsBaseFragment implements View.OnClickListener, UpdateScheduleFragment.SubmitCallback {
    /**
     * Set in initView before the first autoRefresh. Both the offline branch of loadData and
     * MyGsonCallBack_L use it, so it has to exist before any load starts.
     */
    private CacheManager cache;
    /**
     * Inflated once and then reused, so coming back to this fragment keeps the views, the adapter
     * and pageIndex instead of rebuilding them.
     */
    private View rootView;
    private MyPTRRefreshLayout refreshLayout;
    private MyPTRFatherListView listView;
    private ScheduleAdapter adapter;
    /**
     * 1-based page sent as pageindex. It is reset to 1 on refresh and incremented on load-more.
     * The merge step in both paths reads this shared field rather than a per-request copy.
     */
    private int pageIndex = 1;
    /**
     * Stays -1 unless the arguments carry "position".
     */
    private int position = -1;
    private String superviseId;
    private LinearLayout updateLayout;
    /**
     * Defaults to true, so the update entry is shown unless the arguments pass execute=false.
     */
    private boolean canExecute = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is read only when present, so a missing key keeps the field default. Without
        // "id", superviseId stays null and is used that way in the request and in the cache key.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("position")) {
                this.position = args.getInt("position");
            }
            if (args.containsKey("id")) {
                this.superviseId = args.getString("id");
            }
            if (args.containsKey("execute")) {
                this.canExecute = args.getBoolean("execute", true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first inflation is reused, so initView, and with it the first auto refresh, runs
        // once per fragment instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_sup_matters_schedule, container, false);

            initView(rootView);
        }

        // Detaches the kept view from any earlier parent before returning it, because a view can
        // have only one parent.
        return ToolsUtil.removeFromParent(rootView);
    }

    /**
     * 初始化界面引用和交互逻辑
     *
     * @param rootView
     */
    private void initView(View rootView) {
        cache = CacheManager.get(getActivity());

        refreshLayout = (MyPTRRefreshLayout) rootView.findViewById(R.id.ptr_refresh);

        PageRouter.initRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes listView rather than the content view the library supplies, so the pull
                // check is made against the list itself.
                return PtrHelper.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        listView = (MyPTRFatherListView) rootView.findViewById(R.id.lv_list);

        updateLayout = (LinearLayout) rootView.findViewById(R.id.ll_update_schedule);
        // Hidden before the listener is attached. A gone view receives no taps, so the dialog
        // can't be opened when execute is false.
        if (!canExecute) updateLayout.setVisibility(View.GONE);
        updateLayout.setOnClickListener(this);

        // The header and footer are unselectable spacers. They take list-view positions but no
        // adapter positions, so row indexes in the adapter stay 0-based.
        listView.addHeaderView(PageRouter.createSpaceView(rootView.getContext(), rootView.getResources().getColor(R.color.c_background),
                (int) rootView.getResources().getDimension(R.dimen.d_modular), false, false), null, false);
        listView.addFooterView(PageRouter.createSpaceView(rootView.getContext(), rootView.getResources().getColor(R.color.c_background),
                (int) rootView.getResources().getDimension(R.dimen.d_modular), false, false), null, false);

        // Placed after listView is assigned, because the handler's loadData attaches the adapter
        // to listView.
        refreshLayout.autoRefresh();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Can be called from outside. It does nothing until onCreateView has built the layout.
     */
    public void refresh() {
        if (null != refreshLayout)
            refreshLayout.autoRefresh();
    }

    /*----提交进展*/

    private void showUpdateDialog(View v) {
        // The dialog reports back through onSubmitted, which reloads page 1. It receives only the
        // item id, under the key "superviseid".
        UpdateScheduleFragment submit = new UpdateScheduleFragment();
        submit.setCallback(this);

        Bundle args = new Bundle();
        args.putString("superviseid", superviseId);
        submit.setArguments(args);

        submit.show(getFragmentManager(), UpdateScheduleFragment.class.getName());
    }


    private void loadData(final boolean isLoadMore) {
        if (getActivity() != null) {
            // The adapter is created on the first load. Both branches below and the network
            // callback rely on it being non-null from then on.
            if (null == adapter) {
                adapter = new ScheduleAdapter(getActivity());
                listView.setAdapter(adapter);
            }

            // For example, a refresh after pages 1 to 3 sets pageIndex back to 1, and a load-more
            // from page 3 sends 4.
            if (isLoadMore) {
                pageIndex++;
            } else {
                pageIndex = 1;
            }

            // Offline, no request is sent and the page cached for this superviseId is shown.
            // pageIndex has still been changed above.
            if (ToolsUtil.isNetworkAvailable(getActivity())) {
                final RequestParams params = new RequestParams();
                params.put("superviseid", superviseId);
                params.put("sortorder", "desc");
                params.put("pageindex", (pageIndex + ""));
                params.put("pagesize", 20);
                UPSupervise.getInstance().getSuperviseExecuteList(getActivity(), params, new MyGsonCallBack_L(getActivity(), isLoadMore));
            } else {
                SupervisionMattersScheduleListBean ref = (SupervisionMattersScheduleListBean) cache.getAsObject("cache_key_sup_progress_list" + superviseId);
                // A missing or empty cache entry clears the list and shows the no-data state.
                if (ref == null || ref.result == null || ref.result.data == null || ref.result.data.size() == 0) {
                    adapter.setDatas(null);
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
                } else {
                    // Replaces the rows on page 1 or when the list is empty. Otherwise it appends
                    // to the adapter's current list.
                    if (adapter.getCount() == 0 || pageIndex == 1) {
                        adapter.setDatas(ref.result.data);
                    } else {// 加载更多
                        List<SupervisionMattersScheduleListBean.DataBean> list = adapter.getDatas();
                        list.addAll(ref.result.data);
                        adapter.setDatas(list);
                    }
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
                }
                adapter.notifyDataSetChanged();

                // Ends the pull animation for both offline outcomes. The network path does this in
                // its callback.
                refreshLayout.refreshComplete();
            }
        }
    }

    /**
     * Keeps the isLoadMore of its own request so that a failure can tell a load-more from a
     * refresh. Success reads the shared pageIndex instead.
     */
    private class MyGsonCallBack_L extends GsonCallBack<SupervisionMattersScheduleListBean> {
        private boolean isLoadMore;

        public MyGsonCallBack_L(Context context, boolean isLoadMore) {
            super(context);
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onDoSuccess(SupervisionMattersScheduleListBean obj) {
            // A missing or empty result clears the list and shows the no-data state.
            if (obj.result == null || obj.result.data == null || obj.result.data.size() == 0) {
                adapter.setDatas(null);
                refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
            } else {
                // Only non-empty responses are cached, under the item's id, and each one overwrites
                // the previous entry. The offline path therefore sees this item's most recent
                // non-empty page.
                cache.put("cache_key_sup_progress_list" + superviseId, obj);

                // For example, with pageIndex 2 and 20 rows shown, the 20 new rows are appended
                // for 40 in total. With pageIndex 1, whatever was shown is replaced.
                if (adapter.getCount() == 0 || pageIndex == 1) {
                    adapter.setDatas(obj.result.data);
                } else {// 加载更多
                    List<SupervisionMattersScheduleListBean.DataBean> list = adapter.getDatas();
                    list.addAll(obj.result.data);
                    adapter.setDatas(list);
                }
                refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
            }
            adapter.notifyDataSetChanged();

            refreshLayout.refreshComplete();

            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            // A failed load-more keeps the rows already shown and hands off to the base callback.
            // A failed refresh empties the list and shows the message over the refresh layout.
            if (isLoadMore) {
                super.onFailure(msg);
            } else {
                adapter.setDatas(null);
                adapter.notifyDataSetChanged();
                PageRouter.showFailure(refreshLayout, msg, null);
            }
        }
    }

    private static class ScheduleAdapter extends BaseListAdapter<SupervisionMattersScheduleListBean.DataBean> {
        private DisplayImageOptions displayOptions;

        public ScheduleAdapter(Context context) {
            super(context);

            // Built once per adapter, with 15dp converted to pixels for the device's density.
            this.displayOptions = PageRouter.createImageOptions(ToolsUtil.dip2px(context, 15.0F));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScheduleItemHolder holder;
            // Holder reuse: a new row inflates its layout and stores its holder in the tag, and a
            // recycled row takes the holder back from that tag.
            if (null == convertView) {
                holder = new ScheduleItemHolder(context);
                convertView = holder.getConvertView();
                convertView.setTag(holder);
            } else {
                holder = (ScheduleItemHolder) convertView.getTag();
            }

            // Passes the count so that bind can recognise the last row.
            holder.bind(getItem(position), displayOptions, position, getCount());

            return convertView;
        }

        private class ScheduleItemHolder extends BaseViewHolder {
            /**
             * Field initializers run after BaseViewHolder's constructor, so these lookups depend
             * on that constructor having already set up the view from onSetConvertViewResId.
             */
            TextView statusView = (TextView) findViewById(R.id.tv_schedule_status);
            LinearLayout scheduleLayout = (LinearLayout) findViewById(R.id.ll_schedule);

            TextView titleView = (TextView) findViewById(R.id.tv_schedule_title);
            TextView descView = (TextView) findViewById(R.id.tv_schedule_desc);

            ImageView headerImage = (ImageView) findViewById(R.id.iv_register_person_header);
            TextView registerPersonView = (TextView) findViewById(R.id.tv_register_person);
            TextView timeView = (TextView) findViewById(R.id.tv_register_time);
            TextView timeIconView = (TextView) findViewById(R.id.tv_time_icon);

            TextView blankView = (TextView) findViewById(R.id.tv_white_blank);

            public ScheduleItemHolder(Context context) {
                super(context);

                // Runs after the field initializers, so timeIconView has already been looked up at
                // this point.
                ServiceUtil.applyIconFont(context, timeIconView);
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.item_sup_matters_schedule;
            }

            public void bind(SupervisionMattersScheduleListBean.DataBean item, DisplayImageOptions displayOptions, int position, int count) {
                statusView.setBackgroundColor(ServiceUtil.getStatusColor(context, item.status));

                titleView.setText(item.title);
                // The description view collapses when the text is empty, so the row keeps no blank
                // line.
                if (TextUtils.isEmpty(item.description)) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                }
                descView.setText(item.description);

                ImageLoader.getInstance().displayImage(item.creater.header, headerImage, displayOptions);
                // Joins department, post and name with no separator and skips empty parts. A
                // creator with only a name shows just the name.
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(item.creater.depaterment)) {
                    sb.append("" + item.creater.depaterment);
                }
                if (!TextUtils.isEmpty(item.creater.post)) {
                    sb.append("" + item.creater.post);
                }
                if (!TextUtils.isEmpty(item.creater.uname)) {
                    sb.append(item.creater.uname);
                }
                registerPersonView.setText(sb.toString());
                // Shows createtime in the yyyy-MM-dd pattern by parsing it with ToolsUtil and
                // formatting it again.
                timeView.setText(ToolsUtil.formatDate(ToolsUtil.parseDate(item.createtime, "yyyy-MM-dd"), null, "yyyy-MM-dd"));

                // The blank spacer shows only under the last row. With 5 rows, positions 0 to 3
                // hide it and position 4 shows it.
                if (position < count - 1) {
                    blankView.setVisibility(View.GONE);
                } else {
                    blankView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_update_schedule:
                showUpdateDialog(v);
                break;
            default:
                break;

        }
    }

    @Override
    public void onSubmitted() {
        // Uses the same path as a pull, so after a submit the list reloads from page 1.
        refreshLayout.autoRefresh();
    }
}
