/*
 * Shows an organization tree loaded from the server, or from a cached copy when offline, and lets
 * the user check entries and send them back to the calling activity. onCreate reads the selection
 * options from the arguments. initViews builds the adapter and starts a pull-to-refresh, which
 * runs loadData and then loadOrganizations. The network callback or the cache path fills
 * organizationList and the adapter, then restoreSelection expands and checks the preselected
 * entries. The confirm button maps the checked tree nodes back to beans in organizationList and
 * returns them as the activity result.
 */
package com.veltarex.artemis01.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._find.UPFind;
import com.veltarex.artemis01.dr._home.OrganizationBean;
import com.veltarex.artemis01.dr._home.OrganizationListBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.tree.TreeListAdapter;
import g.api.views.tree.TreeNode;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 督办事项-部门
 */
public class SupervisionMattersOrganizationFragment extends AbsBaseFragment {
    /**
     * The bound fields are assigned by SupervisionMattersOrganizationFragment_ViewBinding during
     * ButterKnife.bind, so they are null before onCreateView runs.
     */
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_top_sure)
    TextView tvTopSure;
    @BindView(R.id.lv_list)
    MyPTRFatherListView lvList;

    /**
     * Created in initViews before the first refresh starts. The load paths and the search listener
     * call it without a null check, so that order must be kept.
     */
    private TreeListAdapter adapter;
    @BindView(R.id.ptr_refresh)
    MyPTRRefreshLayout ptrRefresh;
    /**
     * Holds the Unbinder returned by ButterKnife.bind so the view bindings can be released.
     */
    Unbinder binding;
    /**
     * Set from the "isSingleSelect" argument. When true, a tap leaves at most the tapped node
     * checked.
     */
    private boolean singleSelect = false;
    /**
     * Set from the "isOnlySelectInUserDepartment" argument. When true, the adapter only receives
     * entries whose pid matches that of the entry whose id equals the logged-in uid.
     */
    private boolean onlySameDepartment;
    /**
     * Preselected entries from the "selected_org_list" argument. Their uid values are matched
     * against tree node ids in restoreSelection and markSelectedOrganizations.
     */
    private List<SupervisionMattersListBean.OrganizationInfo> selectedOrgs = new ArrayList<SupervisionMattersListBean.OrganizationInfo>();



    private String searchKeyword;

    /**
     * Full, unfiltered list from the last load. Search and the confirm step read this list, not
     * the adapter's possibly filtered data. It stays null until the first load, so a search before
     * then does nothing.
     */
    private List<OrganizationBean> organizationList;
    public SupervisionMattersOrganizationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is applied only when present, so a missing key keeps the field's default.
        Bundle bundle = getArguments();
        if(bundle.containsKey("isSingleSelect")){this.singleSelect = bundle.getBoolean("isSingleSelect", false);}
        if(bundle.containsKey("isOnlySelectInUserDepartment")){this.onlySameDepartment = bundle.getBoolean("isOnlySelectInUserDepartment", false);}
        if(bundle.containsKey("selected_org_list")){this.selectedOrgs = (List<SupervisionMattersListBean.OrganizationInfo>) bundle.getSerializable("selected_org_list");}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_sup_matters_organization,container,false);
            binding =ButterKnife.bind(this,rootView);
            // 初始化
            initViews(rootView);
        }
        return ToolsUtil.removeFromParent(rootView);
    }

    /**
     * 布局初始化
     * @param rootView 控件层
     */
    private void initViews(View rootView) {
        // 下拉刷新开启
        PageRouter.initRefreshLayout(ptrRefresh, this);
        // 下拉刷新事件处理
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when lvList is scrolled to its top.
                return PtrHelper.checkContentCanBePulledDown(frame, lvList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Passes showLoading false and showReLoading true to loadData, which reloads the
                // whole list.
                loadData(false, true);
            }
        });
        /**
         * 输入框输入监听器
         */
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send, search and done editor actions and a hardware Enter key-down.
                // The event is null for editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {

                    ToolsUtil.hideKeyboard(etSearch);
                    searchKeyword = ToolsUtil.getText(etSearch, null);
                    // An empty keyword changes nothing, so the last filtered list stays shown
                    // until the next refresh reloads the full list.
                    if(!TextUtils.isEmpty(searchKeyword) && organizationList != null){
                        // Filters the full organizationList even in same-department mode. Checked
                        // states are not restored after the new data is set.
                        List<OrganizationBean> organizationListSearched = filterByName(organizationList, searchKeyword);
                        try {
                            adapter.setData(organizationListSearched);
                            adapter.notifyDataSetChanged();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returns false in both branches, so the editor's default handling of the
                    // action still runs.
                    return false;
                }
                return false;
            }
        });
        adapter = new SupervisionMattersOrganizationAdapter(lvList, getActivity());
        // 确定数据可点击
        adapter.setSelectMode(TreeListAdapter.SELECT_MODE_LEAF);
        adapter.setOnTreeNodeClickListener(new TreeListAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeNode item, View view, int position) {
                // Only nodes without children react to a tap.
                if(item.getChildren() == null || item.getChildren().size() == 0){
                    // 非人员的节点不可选
                    for(Object object : adapter.getDataList()){
                        OrganizationBean orgBean = (OrganizationBean) object;
                        if(orgBean.getId().equals(item.getId()) && !orgBean.getCatalog().equals("user")){
                            return;
                        }
                    }
                    // Reads the checked state before any change; the multi-select branch uses it
                    // to toggle.
                    boolean selected = ((TreeNode) adapter.getItem(position)).isChecked();
                    // Single select clears the selection, then walks the visible nodes: the tapped
                    // one is toggled and every other one is unchecked. For example, with five
                    // visible nodes and a tap on position 2 while it is unchecked, only node 2
                    // ends up checked; tapping it again leaves none checked.
                    if(singleSelect){
                        adapter.clearSelection();
                        int allCount = adapter.getVisibleNodes().size();
                        for(int i = 0 ; i < allCount ; i++){
                            if(i == position){
                                if(((TreeNode) adapter.getVisibleNodes().get(i)).isChecked()){
                                    ((TreeNode) adapter.getVisibleNodes().get(i)).setChecked(false);
                                    adapter.setItemChecked(i, false);
                                }else{
                                    ((TreeNode) adapter.getVisibleNodes().get(i)).setChecked(true);
                                    adapter.setItemChecked(i, true);
                                }
                            }else{
                                ((TreeNode) adapter.getVisibleNodes().get(i)).setChecked(false);
                            }
                        }
                    }else{
                        ((TreeNode) adapter.getItem(position)).setChecked(!selected);
                        // Multi select toggles only the tapped node and leaves the other checks as
                        // they are.
                        adapter.setItemChecked(position, selected ? false : true);
                    }


                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.setSingleSelect(singleSelect);
        lvList.setAdapter(adapter);
        // Triggers onRefreshBegin, so the first load happens here, after the adapter is attached.
        ptrRefresh.autoRefresh();


    }

    @Override
    public void loadData(boolean showLoading, boolean showReLoading, int... flags) {
        super.loadData(showLoading, showReLoading, flags);
        // The flags are not used here; every call reloads the full organization list.
        loadOrganizations();
    }

    /**
     * 加载部门列表
     */
    private void loadOrganizations() {
        // Online, the request is asynchronous and MyGsonCallBack_O handles the result. Offline,
        // the data is read from the cache synchronously.
        if (ToolsUtil.isNetworkAvailable(getContext())) {
            RequestParams params = new RequestParams();
            UPFind.getInstance().getOrganizeList(getActivity(), params, new MyGsonCallBack_O(getActivity()));
        }else{
            // Reads the same key that onDoSuccess writes, so offline mode shows the last
            // successful server response in its sorted order.
            OrganizationListBean organizationListBean = (OrganizationListBean) CacheManager.get(getActivity()).getAsObject("cache_key_hlmc_organize");
            if (organizationListBean != null && organizationListBean.result.size() > 0) {
                // The full list is kept even when the adapter is given the same-department subset.
                organizationList = organizationListBean.result;
                try {
                    if(onlySameDepartment){
                        adapter.setData(filterSameDepartment(organizationListBean.result));
                    } else {
                        adapter.setData(organizationListBean.result);
                    }
                    // Runs after setData so the nodes it searches exist, and before
                    // notifyDataSetChanged so the expansions and checks are drawn in one pass.
                    restoreSelection();
                    adapter.notifyDataSetChanged();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);
            } else {
                ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
            }
            // Ends the pull animation for both the data and the no-data result.
            ptrRefresh.refreshComplete();
        }
    }

    // 返回自己所在部门
    private List<OrganizationBean> filterSameDepartment(List<OrganizationBean> organizationList){
        // Finds the entry whose id equals the login uid, then keeps every entry with a non-empty
        // pid equal to that entry's pid, the entry itself included. For example, if uid u7 has pid
        // d2, all entries with pid d2 are returned.
        List<OrganizationBean> selfDepartment = new ArrayList<OrganizationBean>();
        LoginResultBean loginResultBean = ServiceUtil.getLoginResult(getActivity());
        OrganizationBean selfOrganizationBean = new OrganizationBean();
        for(OrganizationBean organizationBean : organizationList){
            if(organizationBean.getId().equals(loginResultBean.uid)){
                selfOrganizationBean = organizationBean;
                break;
            }
        }
        for(OrganizationBean organizationBean : organizationList){
            if(!TextUtils.isEmpty(organizationBean.getPid()) && organizationBean.getPid().equals(selfOrganizationBean.getPid()))
                selfDepartment.add(organizationBean);
        }
        return selfDepartment;
    }

    // 恢复已经选中的部分
    private void restoreSelection() {
        // For each preselected uid, scans all nodes. When a matching node has a parent that is
        // visible and collapsed, the parent is expanded so the child becomes visible for
        // markSelectedOrganizations. Only the direct parent is expanded, and only when that parent
        // is itself visible.
        if(selectedOrgs != null && selectedOrgs.size() > 0){
            for(SupervisionMattersListBean.OrganizationInfo organizationInfo : selectedOrgs){
                // The node count is re-read for each preselected entry because expanding changes
                // the tree's visible state.
                int currentCount = adapter.getAllNodes().size();
                for(int i = 0 ; i < currentCount ; i++)
                {
                    TreeNode item = (TreeNode) adapter.getAllNodes().get(i);
                    if(organizationInfo.uid.equals(item.getId())){
                        TreeNode parentItem = item.getParent();
                        if(parentItem != null ){
                            int allCount = adapter.getVisibleNodes().size();
                            for(int j = 0 ; j < allCount ;j++){
                                TreeNode currentItem = (TreeNode) adapter.getVisibleNodes().get(j);
                                if(parentItem.getId().equals(currentItem.getId()) && !currentItem.isExpanded()){
                                    // Stops after one expand because toggleExpand changes the
                                    // visible list and its indices.
                                    adapter.toggleExpand(j);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            markSelectedOrganizations();
        }
    }

    /**
     * Checks every visible node whose id equals a preselected uid. A node still hidden under a
     * collapsed parent stays unchecked.
     */
    private void markSelectedOrganizations() {
        for(SupervisionMattersListBean.OrganizationInfo organizationInfo : selectedOrgs) {
            int allCount = adapter.getVisibleNodes().size();
            for(int i = 0 ; i < allCount ;i++){
                TreeNode currentItem = (TreeNode) adapter.getVisibleNodes().get(i);
                if(organizationInfo.uid.equals(currentItem.getId())){
                    currentItem.setChecked(true);
                    adapter.setItemChecked(i, true);
                }
            }
        }
    }
    @OnClick({R.id.iv_top_back, R.id.tv_top_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                // Closes without setting a result.
                getActivity().finish();
                break;
            case R.id.tv_top_sure:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                List<TreeNode> selectedItems = adapter.getCheckedNodes();
                List<OrganizationBean> organizationBeans = collectSelectedOrganizations(selectedItems);
                if(organizationBeans != null && organizationBeans.size() == 0){
                }
                // The list is always an ArrayList, so the cast holds. An empty list is still
                // returned with RESULT_OK.
                bundle.putSerializable("organizationList", (Serializable) organizationBeans);
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
        }
    }

    /**
     * Keeps a bean when both its id and its pid equal those of a checked node, which tells apart
     * the same id under different parents. The output follows organizationList order, which is the
     * sort order, not the order the entries were checked in.
     */
    private List<OrganizationBean> collectSelectedOrganizations(List<TreeNode> selectedItems) {
        List<OrganizationBean> organizationBeanList = new ArrayList<OrganizationBean>();
        if(organizationList != null && organizationList.size() > 0){
            for(OrganizationBean organizationBean: organizationList){
                for(TreeNode item: selectedItems){
                    if(organizationBean.getId().equals(item.getId()) && organizationBean.getPid().equals(item.getPid())){
                        organizationBeanList.add(organizationBean);
                    }
                }
            }
        }

        return organizationBeanList;
    }

    /**
     * 部门
     */
    private class MyGsonCallBack_O extends GsonCallBack<OrganizationListBean> {

        public MyGsonCallBack_O(Context cxt) {
            super(cxt);
        }

        @Override
        protected void onDoSuccess(OrganizationListBean result) {
            if (result != null && result.result.size() > 0) {
                // Sorts ascending by getSort in place before caching, so the cache keeps that
                // order. For example, sort values 3, 1, 2 become 1, 2, 3.
                Collections.sort(result.result, new Comparator() {
                    public int compare(Object object1, Object object2) {
                        return compareBySortOrder((OrganizationBean)object1, (OrganizationBean)object2);
                    }

                    public int compareBySortOrder(OrganizationBean organizationBean1, OrganizationBean organizationBean2) {
                        return organizationBean1.getSort() - organizationBean2.getSort();
                    }
                });
                organizationList = result.result;
                // Stores the whole response object under the key the offline path reads.
                CacheManager.get(SupervisionMattersOrganizationFragment.this.getActivity()).put("cache_key_hlmc_organize", result);
                try {
                    if(onlySameDepartment){
                        adapter.setData(filterSameDepartment(result.result));
                    } else {
                        adapter.setData(result.result);
                    }
                    restoreSelection();
                    adapter.notifyDataSetChanged();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);
            } else {
                ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
            }
            ptrRefresh.refreshComplete();
            // Dismisses the loading indicator, which the refresh path does not request
            // (showLoading is false).
            dismissLoading();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            // Shows the failure message on the refresh layout through PageRouter.
            PageRouter.showFailure(ptrRefresh, message, null);
        }
    }

    /**
     * Keeps the names that contain the text, with a case-sensitive match: "Fin" matches "Finance"
     * but not "finance". A null or empty list gives an empty list.
     */
    private List<OrganizationBean> filterByName(List<OrganizationBean> organizationList, String name){
        List<OrganizationBean> resultList = new ArrayList<OrganizationBean>();
        if(organizationList != null && organizationList.size() > 0){
            for(OrganizationBean organizationBean : organizationList){
                if(organizationBean.getName().contains(name)){
                    resultList.add(organizationBean);
                }
            }
        }
        return resultList;
    }

}
