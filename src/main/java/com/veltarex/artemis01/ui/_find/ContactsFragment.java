/*
 * Shows the contacts tree, lets the user pick one leaf and returns it to the calling activity.
 * Pull-to-refresh, also triggered once at setup, calls loadData, which sends the list request. The
 * callback sorts the result, keeps it in contacts, caches it and passes it to the adapter. A
 * search action filters the loaded list by name. Tapping a leaf leaves only that row selected,
 * packs the selection into ContactsListBean.DataBean objects, sets RESULT_OK with the extra
 * "contacts" and finishes the activity.
 */
package com.veltarex.artemis01.ui._find;

import android.content.Context;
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
import com.veltarex.artemis01.dr._find.ContactsBean;
import com.veltarex.artemis01.dr._find.ContactsListBean;
import com.veltarex.artemis01.dr._find.UPFind;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.util.GsonCallBack;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;
import g.api.views.tree.TreeListAdapter;
import g.api.views.tree.TreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsFragment extends AbsBaseFragment {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.tv_top_sure)
    TextView tvTopSure;

    @BindView(R.id.ptr_refresh)
    MyPTRRefreshLayout ptrRefresh;

    @BindView(R.id.lv_list)
    MyPTRFatherListView lvList;

    private TreeListAdapter contactsAdapter;

    /**
     * Read from the "isSingleSelect" argument and passed to the adapter before it is attached to
     * the list.
     */
    private boolean singleSelect = false;

    /**
     * Null until the first successful non-empty response arrives. Search does nothing while it is
     * null.
     */
    private List<ContactsBean> contacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments bundle, because containsKey is called on
        // it directly.
        Bundle bundle = getArguments();

        if (bundle.containsKey("isSingleSelect")) {
            singleSelect = bundle.getBoolean("isSingleSelect", false);
        }
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sup_matters_organization, container, false);
            unbinder = ButterKnife.bind(this, view);
            setupViews(view);
        }

        return ToolsUtil.removeFromParent(view);
    }


    private void setupViews(View view) {
        tvTopSure.setVisibility(View.GONE);

        PageRouter.initRefreshLayout(ptrRefresh, this);
        // A refresh reloads the whole list through loadData. Pulling is allowed only when
        // PtrHelper finds lvList able to be pulled down at its current scroll position.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrHelper.checkContentCanBePulledDown(frame, lvList, header);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search runs on send, search or done actions, and on an Enter key-down from
                // hardware keyboards. Returning false lets the editor carry on with its own
                // handling too.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    ToolsUtil.hideKeyboard(etSearch);
                    searchKey = ToolsUtil.getText(etSearch, null);

                    if (contacts != null) {

                        // An empty search shows the full list again.
                        List<ContactsBean> filterData = TextUtils.isEmpty(searchKey) ? contacts : filterContacts(contacts, searchKey);

                        try {
                            contactsAdapter.setData(filterData);
                            contactsAdapter.notifyDataSetChanged();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                }
                return false;
            }
        });

        // Expand level 0 is passed to the adapter's setDefaultExpandLevel.
        contactsAdapter = new ContactsAdapter<>(lvList, getActivity());
        contactsAdapter.setDefaultExpandLevel(0);
        contactsAdapter.setOnTreeNodeClickListener(new TreeListAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeNode bean, View view, int position) {

                // Only nodes without children react here. Rows that have children fall through
                // with no selection change.
                if (bean.getChildren() == null || bean.getChildren().size() == 0) {

                    // 已选中的非用户条目不响应点击
                    for (Object select : contactsAdapter.getSelectedItems()) {
                        ContactsBean selectBean = (ContactsBean) select;
                        if (selectBean.getId().equals(bean.getId())) {
                            if (!selectBean.getCatalog().equals("user")) {
                                return;
                            }
                        }
                    }
                    ((TreeNode) contactsAdapter.getItem(position)).isChecked();

                    // After clearSelection, only the tapped row can end up checked. If it was
                    // unchecked it becomes checked and is passed to setItemChecked. If it was
                    // already checked it is unchecked and not added again, so the returned list is
                    // empty. For example, tapping unchecked row 3 returns a list with that one
                    // contact.
                    contactsAdapter.clearSelection();
                    for (int i = 0; i != contactsAdapter.getVisibleNodes().size(); ++i) {
                        if (i == position) {
                            if (((TreeNode) contactsAdapter.getVisibleNodes().get(i)).isChecked()) {
                                ((TreeNode) contactsAdapter.getVisibleNodes().get(i)).setChecked(false);
                            } else {
                                ((TreeNode) contactsAdapter.getVisibleNodes().get(i)).setChecked(true);
                                contactsAdapter.setItemChecked(i, true);
                            }

                        } else {
                            ((TreeNode) contactsAdapter.getVisibleNodes().get(i)).setChecked(false);
                        }
                    }
                    contactsAdapter.notifyDataSetChanged();
                    // The pick goes back to the opener (FindFragment, request 1147) as "contacts".
                    ArrayList<ContactsListBean.DataBean> picked = new ArrayList<>();
                    for (Object select : contactsAdapter.getSelectedItems()) {
                        ContactsBean c = (ContactsBean) select;
                        ContactsListBean.DataBean d = new ContactsListBean.DataBean();
                        d.id = c.getId();
                        d.name = c.getName();
                        d.unickname = c.getUnickname();
                        d.header = c.getHeader();
                        picked.add(d);
                    }
                    getActivity().setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("contacts", picked));
                    getActivity().finish();

                }
            }
        });

        // Set before setAdapter so the first rows are drawn with the right selection mode.
        contactsAdapter.setSingleSelect(singleSelect);
        lvList.setAdapter(contactsAdapter);
        // Starts the first load through the PtrHandler's onRefreshBegin.
        ptrRefresh.autoRefresh();
    }


    /**
     * Every call reloads the whole list. loadMore and args have no effect beyond the base class
     * call.
     */
    @Override
    public void loadData(boolean loadMore, boolean showLoadingView, int... args) {
        super.loadData(loadMore, showLoadingView, args);
        requestContacts();
    }

    private void requestContacts() {
        RequestParams params = new RequestParams();
        // Sends takeroot=false with the contacts request.
        params.put("takeroot", false);
        UPFind.getInstance().getContactsList(getActivity(), params, new MyGsonCallBack_C(getActivity()));
    }


    private String searchKey;

    @OnClick({R.id.iv_top_back})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_top_back:
                getActivity().finish();
                break;
        }
    }

    private class MyGsonCallBack_C extends GsonCallBack<ContactsListBean> {

        public MyGsonCallBack_C(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(ContactsListBean contactsListBean) {

            // A null or empty result clears the adapter and shows the no-data state. The contacts
            // field is left as it was.
            if (contactsListBean.result == null || contactsListBean.result.size() == 0) {
                try {
                    contactsAdapter.setData(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);

            } else {
                // Sorts in ascending order of getSort, so a contact with sort 1 comes before one
                // with sort 5.
                Collections.sort(contactsListBean.result, new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        ContactsBean p1 = (ContactsBean) o1;
                        ContactsBean p2 = (ContactsBean) o2;
                        return p1.getSort() - p2.getSort();
                    }

                });
                contacts = contactsListBean.result;
                // Stores the whole response under the cache key "cache_key_hlmc_contacts".
                CacheManager.get(getActivity()).put("cache_key_hlmc_contacts", contactsListBean);
                try {
                    contactsAdapter.setData(contactsListBean.result);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);
            }

            // Both branches end the same way: the list is redrawn, the pull-to-refresh spinner
            // stops and the loading view is dismissed.
            contactsAdapter.notifyDataSetChanged();
            ptrRefresh.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            // Failure only passes the message to PageRouter.showFailure. The adapter's data and
            // contacts stay unchanged.
            PageRouter.showFailure(ptrRefresh, msg, null);
        }
    }

    /**
     * Returns a new list of the entries whose name contains key as a case-sensitive substring,
     * keeping the input order. For example, names "Li Ming" and "Wang Li" with key "Li" both
     * match, but key "li" matches neither. A null or empty input list gives an empty result.
     */
    private List<ContactsBean> filterContacts(List<ContactsBean> list, String key) {
        List<ContactsBean> filterData = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (ContactsBean contactsBean : list) {
                if (contactsBean.getName().contains(key)) {
                    filterData.add(contactsBean);
                }
            }
        }

        return filterData;
    }
}
