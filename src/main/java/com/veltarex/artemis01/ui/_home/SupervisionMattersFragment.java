/*
 * Shows a paginated, pull-to-refresh list of supervision matters on two tabs, in progress and all,
 * with swipe menus on each row for delete, edit and close, and a drop-down add entry shown
 * according to cached permits. A tab click or a pull calls loadSupervisionList with loadMore
 * false, and the load-more footer calls it with true. Both paths share pageIndex and tabPosition
 * with ListCallBack, which reads them again when the response arrives. The add, edit and close
 * pages come back through onActivityResult, where a returned tab_position reselects the tab. A
 * delete runs through a confirmation dialog whose positive button sends the delete request, and a
 * successful delete triggers a refresh.
 */
package com.veltarex.artemis01.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._find.UPFind;
import com.veltarex.artemis01.dr._home.PermissionListBean;
import com.veltarex.artemis01.dr._home.PermitBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.veltarex.artemis01.ui.views.MyPTRFatherSwipeListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.artemis01.ui.views.TabButton;
import com.veltarex.sdl.listener.ISimpleDialogListener;
import com.veltarex.sdl.fragment.SimpleDialogFragment;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.loadmoreview.LoadMoreHandler;
import g.api.views.loadmoreview.LoadMoreListViewContainer;
import g.api.views.loadmoreview.LoadMoreContainer;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;
import g.api.views.swipelistview.MenuCreator;
import g.api.views.swipelistview.SwipeMenu;
import g.api.views.swipelistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 监管事项列表页
 */
public class SupervisionMattersFragment extends AbsBaseFragment
        implements View.OnClickListener, ISimpleDialogListener {

    /**
     * Inflated once and kept, so later onCreateView calls return the same tree with its adapter,
     * rows and listeners still attached.
     */
    private View rootView;

    private ImageView backButton;
    private ImageView moreButton;
    private TabButton tabButton;
    private DropDownMenu menu;
    private MyPTRRefreshLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private MyPTRFatherSwipeListView listView;

    private SupervisionMattersAdapter adapter;

    private CacheManager cacheManager;

    /**
     * Starts at -1 to mean that no tab_position argument was given, and initViews turns any
     * negative value into 0. Value 0 is the in-progress tab and 1 is the all tab; these are the
     * only values loadSupervisionList maps to a status and a cache key.
     */
    private int tabPosition = -1;
    private String[] tabLabels = {"进行中", "全部 "};

    /**
     * One-based page number sent as pageindex. It goes up before each load-more request and is
     * reset to 1 on refresh. A failed or offline load-more takes it back down, so the page is
     * requested again next time.
     */
    private int pageIndex = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when they come back as RESULT_OK and carry a tab_position
        // extra; anything else leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1146 comes from the add and edit pages and 1148 from the close page, and both
                // are handled the same way.
                case 1146:
                case 1148:
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().containsKey("tab_position")) {
                            tabButton.setSelection(data.getIntExtra("tab_position", 0));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host can choose the starting tab through the tab_position argument. Without one,
        // tabPosition stays -1 until initViews.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("tab_position")) {
                tabPosition = bundle.getInt("tab_position", 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; the field keeps the tree for every
        // later call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sup_matters_list, container, false);
            initViews(rootView);
        }
        return ToolsUtil.removeFromParent(rootView);
    }

    private void initViews(View view) {
        // A fragment started without a tab_position argument opens on tab 0.
        if (tabPosition < 0) tabPosition = 0;

        cacheManager = CacheManager.get(getActivity());
        backButton = (ImageView) view.findViewById(R.id.iv_top_back);
        moreButton = (ImageView) view.findViewById(R.id.iv_top_more);
        tabButton = (TabButton) view.findViewById(R.id.tb_top);
        tabButton.setDatas(tabLabels);
        // The new position is stored before autoRefresh, so the refresh request and its cache key
        // use the tab just chosen.
        tabButton.setTabClickListener(new TabButton.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                tabPosition = position;
                refreshLayout.autoRefresh();
            }
        });
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        refreshLayout = (MyPTRRefreshLayout) view.findViewById(R.id.ptr_refresh);
        PageRouter.initRefreshLayout(refreshLayout, this);
        // A pull calls loadSupervisionList(false), which resets pageIndex to 1. Whether a pull may
        // start is decided by PtrHelper, with listView as the content.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadSupervisionList(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                return PtrHelper.checkContentCanBePulledDown(frame, listView, headerView);
            }
        });

        // The menu starts empty and gets its only item in applyPermissions, so without the ADD
        // permit it never has entries.
        menu = new DropDownMenu(view.getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropDownMenu.MenuItem li = menu.getItem(position);
                // Items are matched by title against the add string, because that is the only item
                // applyPermissions creates. The add page gets the current tab and no id, and it
                // returns under request code 1146.
                if (getString(R.string.add).equals(li.getTitle())) {
                    Bundle addParams = new Bundle();
                    addParams.putInt("tab_position", tabPosition);
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersAddFragment.class, addParams);
                    if (intent != null) {
                        startActivityForResult(intent, 1146);
                    }
                }
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_container);
        PageRouter.initLoadMoreContainer(loadMoreContainer);
        // The footer calls loadSupervisionList(true), which moves pageIndex on by one before the
        // request.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreView) {
                loadSupervisionList(true);
            }
        });

        listView = (MyPTRFatherSwipeListView) view.findViewById(R.id.lv_list);

        // The header and footer are non-selectable spacer views. The header shifts list positions
        // by getHeaderViewsCount, which onItemClick subtracts before reading the adapter.
        listView.addHeaderView(PageRouter.createSpaceView(view.getContext(),
                view.getResources().getColor(R.color.c_background),
                (int) view.getResources().getDimension(R.dimen.d_modular), false, false), null, false);
        listView.addFooterView(PageRouter.createSpaceView(view.getContext(),
                view.getResources().getColor(R.color.c_background),
                (int) view.getResources().getDimension(R.dimen.d_modular), false, false), null, false);

        // The adapter's view type picks which buttons a row's swipe menu gets. The order of
        // addMenuItem calls fixes each button's index, and onMenuItemClick relies on that index,
        // so reordering buttons here needs the same change there.
        listView.setMenuCreator(new MenuCreator() {
            @Override
            public void createMenu(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 1://删除、修改、关闭
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.delete), 0xffe7505a));
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.edit), getResources().getColor(R.color.c_theme)));
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.close), 0xff808080));
                        break;
                    case 2://删除、修改
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.delete), 0xffe7505a));
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.edit), getResources().getColor(R.color.c_theme)));
                        break;
                    case 3://删除、关闭
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.delete), 0xffe7505a));
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.close), 0xff808080));
                        break;
                    case 4://修改、关闭
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.edit), getResources().getColor(R.color.c_theme)));
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.close), 0xff808080));
                        break;
                    case 5://修改
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.edit), getResources().getColor(R.color.c_theme)));
                        break;
                    case 6://删除
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.delete), 0xffe7505a));
                        break;
                    case 7://关闭
                        menu.addMenuItem(PageRouter.createMenuItem(menu.getContext(), getString(R.string.close), 0xff808080));
                        break;
                }
            }
        });
        // The index counts from 0 within the menu built for the row's view type. For example, type
        // 3 has delete then close, so index 1 opens the close page through openDetail, while type
        // 7 has close alone at index 0.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (menu.getViewType()) {
                    case 1://删除、修改、关闭
                        switch (index) {
                            case 0:
                                confirmDelete(position);
                                break;
                            case 1:
                                openEditPage(position);
                                break;
                            case 2:
                                openDetail(position);
                                break;
                        }
                        break;
                    case 2://删除、修改
                        switch (index) {
                            case 0:
                                confirmDelete(position);
                                break;
                            case 1:
                                openEditPage(position);
                                break;
                        }
                        break;
                    case 3://删除、关闭
                        switch (index) {
                            case 0:
                                confirmDelete(position);
                                break;
                            case 1:
                                openDetail(position);
                                break;
                        }
                        break;
                    case 4://修改、关闭
                        switch (index) {
                            case 0:
                                openEditPage(position);
                                break;
                            case 1:
                                openDetail(position);
                                break;
                        }
                        break;
                    case 5://修改
                        switch (index) {
                            case 0:
                                openEditPage(position);
                                break;
                        }
                        break;
                    case 6://删除
                        switch (index) {
                            case 0:
                                confirmDelete(position);
                                break;
                        }
                        break;
                    case 7://关闭
                        switch (index) {
                            case 0:
                                openDetail(position);
                                break;
                        }
                        break;
                }
                return false;
            }
        });
        // Positions here include header rows. With one header, a tap on the first data row gives
        // position 1, which becomes adapter index 0.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                //跳转到详情
                PageRouter.openSupervise(getActivity(), adapter.getItem(position - listView.getHeaderViewsCount()).id);
            }
        });

        //权限拉取
        this.loadPermissions();

        // The starting tab is applied last, after every listener, the menu and the permission load
        // have been set up.
        tabButton.setSelection(tabPosition);
    }

    /**
     * The adapter position is handed to the dialog listener and comes back in
     * onPositiveButtonClicked.
     */
    private void confirmDelete(int postition) {
        // The dialog can be dismissed with back or a touch outside. Only the positive button leads
        // on to the delete request, through onPositiveButtonClicked.
        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager()).setMessage("确定要删除么？").setCancelable(true).setCancelableOnTouchOutside(true).setTargetFragment(this, postition).setPositiveButtonText("确定").setNegativeButtonText("取消").show();
    }

    /**
     * Editing reuses the add page, adding the matter's id to the current tab, under the same
     * request code 1146 as add.
     */
    private void openEditPage(int postition) {
        Bundle addParams = new Bundle();
        addParams.putInt("tab_position", tabPosition);
        addParams.putString("id", adapter.getItem(postition).id);
        Intent intent = FragmentShellActivity.createIntent(getActivity(), SupervisionMattersAddFragment.class, addParams);
        if (intent != null) {
            startActivityForResult(intent, 1146);
        }
    }

    /**
     * The close page gets the matter's id, its leader as a Serializable and its progress, and
     * returns under request code 1148.
     */
    private void openDetail(int postition) {
        Bundle addParams = new Bundle();
        addParams.putInt("tab_position", tabPosition);
        SupervisionMattersListBean.DataBean bean = adapter.getItem(postition);
        addParams.putString("id", bean.id);
        addParams.putSerializable("leader_info", bean.leader);
        addParams.putInt("progress", bean.progress);
        Intent intent = FragmentShellActivity.createIntent(getActivity(), SupervisionMattersCloseFragment.class, addParams);
        if (intent != null) {
            startActivityForResult(intent, 1148);
        }
    }

    /**
     * Cached permits are used whenever the list is non-empty, and then no request is made. Only a
     * missing or empty cache goes to the network, where PermissionCallBack stores the answer under
     * the same key and applies it.
     */
    private void loadPermissions() {
        CacheManager cacheManager = CacheManager.get(getContext());
        List<PermitBean> cache = (List<PermitBean>) cacheManager.getAsObject("cache_key_hlmc_permit");
        if (cache != null && cache.size() > 0) {
            applyPermissions(cache);
        } else {
            RequestParams params = new RequestParams();
            UPFind.getInstance().getPermitList(getActivity(), params, new PermissionCallBack(getActivity()));
        }
    }

    /**
     * The add entry appears only if some permit has resid "module_common_supervise" and its operids
     * contain "ADD". operids is the list's string form, such as "[ADD, EDIT]", so this is a
     * substring test.
     */
    private void applyPermissions(List<PermitBean> cache) {
        // A null or empty list hides the more button. A non-empty list without the ADD permit
        // leaves the button's visibility and the menu as they were.
        if (cache != null && cache.size() > 0) {
            boolean needAdd = false;
            for (PermitBean permit : cache) {
                if ("module_common_supervise".equals(permit.getResid())) {
                    if (permit.getOperids().contains("ADD")) {
                        needAdd = true;
                        break;
                    }
                }
            }

            if (needAdd) {
                moreButton.setVisibility(View.VISIBLE);

                // The drop-down items are replaced by a single add entry, so calling this again
                // does not duplicate it.
                List<DropDownMenu.MenuItem> menuItems = new ArrayList<>();
                menuItems.add(
                        new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.add))
                );
                menu.setItems(menuItems);

            }
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    private void loadSupervisionList(boolean loadMore) {
        // Nothing happens while the fragment has no activity.
        if (getActivity() != null) {
            // The adapter is created on the first load rather than in initViews, and listView gets
            // it at that moment.
            if (adapter == null) {
                adapter = new SupervisionMattersAdapter(getActivity());
                listView.setAdapter(adapter);
            }

            // pageIndex is changed before the network check, so the online request and the offline
            // cache branch both see the new value.
            if (loadMore) {
                pageIndex++;
            } else {
                pageIndex = 1;
            }

            if (ToolsUtil.isNetworkAvailable(getActivity())) {
                RequestParams params = new RequestParams();
                // The status filter follows the tab. A tabPosition other than 0 or 1 sends no
                // status at all.
                switch (tabPosition) {
                    case 0:
                        params.put("status", "excuting");
                        break;
                    case 1:
                        params.put("status", "");
                        break;
                }

                params.put("sortorder", "desc");
                // The page size of 20 must match the 20 passed to hasMorePages in both callbacks
                // and the offline branch.
                params.put("pageindex", "" + pageIndex);
                params.put("pagesize", "20");

                // The tab is passed into the callback, so the response is cached under the key of
                // the tab it was requested for, even if the user switched tabs before it arrived.
                UPSupervise.getInstance().getSuperviseList(getActivity(), params, new ListCallBack(getActivity(), loadMore, tabPosition));
            } else {
                // Offline, the list is filled from the first page cached for the current tab.
                SupervisionMattersListBean cache = null;
                switch (tabPosition) {
                    case 0:
                        cache = (SupervisionMattersListBean) cacheManager.getAsObject("cache_key_sup_list_ing");
                        break;
                    case 1:
                        cache = (SupervisionMattersListBean) cacheManager.getAsObject("cache_key_sup_list_all");
                        break;
                }
                if (cache == null || cache.result == null || cache.result.data == null || cache.result.data.size() == 0) {
                    adapter.setDatas(null);
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
                } else {
                    // Example: an offline refresh sets pageIndex to 1 and shows the cached rows.
                    // An offline load-more raises pageIndex to 2 while rows are shown, lowers it
                    // back to 1 below, and hasMorePages then gets 1.
                    if (adapter.getCount() == 0 || pageIndex == 1) {
                        adapter.setDatas(cache.result.data);
                    } else {
                        // The cache holds no later page, so a load-more adds no rows and gives
                        // its page back for the next load-more online.
                        pageIndex--;
                    }
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
                    loadMoreContainer.loadMoreFinish(false, ToolsUtil.hasMorePages(cache.result.total, 20, pageIndex));
                }
                adapter.notifyDataSetChanged();
                refreshLayout.refreshComplete();
            }
        }
    }

    /**
     * isLoadMore and the tab are fixed when the request is sent, while pageIndex is read from the
     * fragment when the response arrives.
     */
    private class ListCallBack extends GsonCallBack<SupervisionMattersListBean> {
        private boolean isLoadMore;
        private int position;

        public ListCallBack(Context context, boolean isLoadMore, int position) {
            super(context);
            this.isLoadMore = isLoadMore;
            this.position = position;
        }

        @Override
        protected void onDoSuccess(SupervisionMattersListBean response) {
            // A missing or empty result on a refresh clears the list and sets result state 101; on
            // load-more it keeps the rows shown. Only a non-empty first page is cached.
            if (response.result == null || response.result.data == null || response.result.data.size() == 0) {
                if (!isLoadMore) {
                    adapter.setDatas(null);
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
                }
            } else {
                if (!isLoadMore) {
                    switch (position) {
                        case 0:
                            cacheManager.put("cache_key_sup_list_ing", response);
                            break;
                        case 1:
                            cacheManager.put("cache_key_sup_list_all", response);
                            break;
                    }
                }

                // Example: a refresh with pageIndex 1 replaces the rows. A load-more with
                // pageIndex 2 and 20 rows shown appends the next rows to the adapter's list,
                // giving 40 when a full page arrives.
                if (adapter.getCount() == 0 || pageIndex == 1) {
                    adapter.setDatas(response.result.data);
                } else {
                    List<SupervisionMattersListBean.DataBean> list = adapter.getDatas();
                    list.addAll(response.result.data);
                    adapter.setDatas(list);
                }
                refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
            }
            adapter.notifyDataSetChanged();
            // The footer state is updated only when the response has a result, using its total and
            // the current page.
            if (response.result != null) {
                loadMoreContainer.loadMoreFinish(false, ToolsUtil.hasMorePages(response.result.total, 20, pageIndex));
            }
            refreshLayout.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            // A failed load-more keeps the rows already shown, gives its page back and reports
            // the error on the load-more footer. A failed refresh clears the list and shows the
            // error on the refresh layout.
            if (isLoadMore) {
                // Example: if the request for page 3 fails, pageIndex goes back to 2, so the next
                // load-more asks for page 3 again.
                pageIndex--;
                super.onFailure(error);
                loadMoreContainer.loadMoreError(0, error);
            } else {
                adapter.setDatas(null);
                adapter.notifyDataSetChanged();
                PageRouter.showFailure(refreshLayout, error, null);
            }
        }
    }

    /**
     * Called from the delete confirmation dialog with the adapter position given to
     * confirmDelete.
     */
    @Override
    public void onPositiveButtonClicked(int position) {
        // The position is the adapter index the swipe menu passed to confirmDelete. The id is read
        // from the adapter when the button is clicked.
        RequestParams params = new RequestParams();
        params.put("id", adapter.getItem(position).id);

        UPSupervise.getInstance().delSupervise(getActivity(), params, new DeleteCallBack(getActivity()));
    }

    private class DeleteCallBack extends GsonCallBack<StringBean> {
        /**
         * Kept so that onDoSuccess can show its toast.
         */
        private Context context;

        public DeleteCallBack(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onDoSuccess(StringBean response) {
            // The server's reason is shown whatever the status is.
            ToolsUtil.showToast(context, response.reason);
            // Status "1" reloads the list without the deleted matter.
            if (response.status.equals("1")) {
                refreshLayout.autoRefresh();
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                // Back finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.iv_top_more:
                // The drop-down opens below the more button, raised by 8 dp converted to pixels.
                menu.showAsDropDown(v, 0, -ToolsUtil.dip2px(v.getContext(), 8));
                break;
        }
    }

    private class PermissionCallBack extends GsonCallBack<PermissionListBean> {

        public PermissionCallBack(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(PermissionListBean response) {
            // A null or empty result caches and applies nothing, so the next loadPermissions goes
            // to the network again.
            if (response.result != null && response.result.size() != 0) {
                List<PermitBean> cacheData = new ArrayList<>();
                for (PermissionListBean.DataBean data : response.result) {
                    PermitBean permit = new PermitBean();
                    permit.setResid(data.resid);
                    permit.setResname(data.resname);
                    permit.setRestype(data.restype);
                    // The operation list is stored in its string form, and an empty string when
                    // there is none. The contains("ADD") test in applyPermissions runs on this
                    // string.
                    if (data.operids != null && data.operids.size() > 0) {
                        permit.setOperids(data.operids.toString());
                    } else {
                        permit.setOperids("");
                    }
                    cacheData.add(permit);
                }
                // The list is stored under the key that loadPermissions reads first, so later
                // loads skip the request.
                CacheManager.get(SupervisionMattersFragment.this.getActivity()).put("cache_key_hlmc_permit", (Serializable) cacheData);

                applyPermissions(cacheData);
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
        }
    }
}
