/*
 * Drives a form screen that creates a new supervision item or edits an existing one, then syncs
 * its attached photos before closing with a result. The arguments read in onCreate decide the
 * mode: an empty id means adding. Otherwise the organization directory is loaded first, when the
 * network is available, and its success callback fetches the item's detail, which fillForm copies
 * into the views and into per-role JSON and organization lists. Each role row opens an
 * organization picker, and onActivityResult writes the picked members into that role's JSON, list
 * and TextView tag. Submitting validates required fields and role overlaps and sends the request;
 * the save callback then uploads and deletes photos, counting upload callbacks through a shared
 * counter before finishing the activity.
 */
package com.veltarex.artemis01.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._find.UPFind;
import com.veltarex.artemis01.dr._home.OrganizationBean;
import com.veltarex.artemis01.dr._home.OrganizationListBean;
import com.veltarex.artemis01.dr._home.RoleOnlyCompareBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersDetailBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersFileListBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.ui.views.MyToggleView;
import com.veltarex.artemis01.ui.views.TabButton;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.sdl.listener.ISimpleDialogListener;
import com.veltarex.sdl.fragment.SimpleDialogFragment;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.buttonview.ToggleButton;
import g.api.views.dynamicgridview.DynamicAddGridView;
import g.api.views.picker.DatePickerHelper;
import g.api.views.textview.ScrollTextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two parallel views of each role's picks: a JSON value sent to the server, and a list of
 * OrganizationBean used for the overlap check and for redrawing text. fillForm and
 * onActivityResult always set both together, so they stay in step. The tag on each role's TextView
 * also stores the last picker result, so reopening a picker preselects it.
 */
public class SupervisionMattersAddFragment extends AbsBaseFragment implements View.OnClickListener, com.veltarex.sdl.listener.IListDialogListener, ISimpleDialogListener, DatePickerHelper.OnDatePickListener {
    //region binding
    Unbinder unbinder;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.tb_sup_type)
    TabButton tbSupType;
    @BindView(R.id.tv_sup_type)
    TextView tvSupType;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.mde_description)
    MyDetailEditView mdeDescription;
    @BindView(R.id.ll_plan_complete_time)
    LinearLayout llPlanCompleteTime;
    @BindView(R.id.ll_warning_time)
    LinearLayout llWarningTime;
    @BindView(R.id.iv_leader_go)
    ImageView ivLeaderGo;
    @BindView(R.id.tv_leader)
    TextView tvLeader;
    @BindView(R.id.ll_leader)
    LinearLayout llLeader;
    @BindView(R.id.iv_assisleader_go)
    ImageView ivAssisleaderGo;
    @BindView(R.id.tv_assisleader)
    TextView tvAssisleader;
    @BindView(R.id.ll_assisleader)
    LinearLayout llAssisleader;
    @BindView(R.id.iv_director_go)
    ImageView ivDirectorGo;
    @BindView(R.id.tv_director_title)
    TextView tvDirectorTitle;
    @BindView(R.id.tv_director)
    TextView tvDirector;
    @BindView(R.id.ll_director)
    LinearLayout llDirector;
    @BindView(R.id.iv_assis_go)
    ImageView ivAssisGo;
    @BindView(R.id.tv_assis_title)
    TextView tvAssisTitle;
    @BindView(R.id.tv_assis)
    TextView tvAssis;
    @BindView(R.id.ll_assis)
    LinearLayout llAssis;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.tv_cc)
    TextView tvCc;
    @BindView(R.id.ll_cc)
    LinearLayout llCc;
    @BindView(R.id.tv_plan_complete_time)
    TextView tvPlanCompleteTime;
    @BindView(R.id.tv_warning_time)
    TextView tvWarningTime;
    @BindView(R.id.mde_remarks)
    MyDetailEditView mdeRemarks;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_organization_up)
    LinearLayout llOrganizationUp;
    @BindView(R.id.ll_organization_down)
    LinearLayout llOrganizationDown;
    @BindView(R.id.et_supervision_basis)
    EditText etSupervisionBasis;
    @BindView(R.id.ll_display)
    LinearLayout llDisplay;
    @BindView(R.id.mtv_display)
    MyToggleView mtvDisplay;
    //endregion

    private static final String ARG_TAB_POSITION = "tab_position";
    /**
     * Argument keys read in onCreate; the tab position key is also the extra under which
     * finishWithTabResult hands the tab position back to the caller.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_ISADMIN = "isAdmin";
    /**
     * Type codes sent as typecode and matched in every switch on typeCode; a value matching
     * neither makes those switches do nothing.
     */
    private static final String COMPANY_FLAG = "company";
    private static final String DEPARTMENT_FLAG = "department";
    /**
     * Full organization directory from the server; fillForm maps the detail's members onto its
     * entries. It stays empty if the list response has no entries.
     */
    private OrganizationListBean organizeListBean;
    /**
     * Set by the detail callback; onClick falls back to its members to preselect a picker before
     * the user has picked anything for that role.
     */
    private SupervisionMattersDetailBean detailBean;
    /**
     * Tab labels: index 0 is the company type and 1 the department type, matching the cases in the
     * tab click listener.
     */
    private final String[] typeLabels = {"公司督办", "部门督办"};
    /**
     * True for the submit button, false for save; saveSupervision sends the status field only when
     * this is true.
     */
    private boolean isSubmit = true;
    /**
     * Tab position returned to the caller on finish; stays -1 when the argument is absent.
     */
    protected int tabPosition = -1;
    private boolean isAdmin = false;
    /**
     * Number of photo upload callbacks seen so far, successes and failures alike; reset to 0
     * before each batch and compared with the batch size in finishIfAllUploaded.
     */
    private int uploadCallbackCount = 0;
    /**
     * Id of the date row tapped last, so onDatePicked knows which of the two dates to set.
     */
    protected int lastClickedViewId = 0;
    protected DatePickerHelper datePicker;
    @BindView(R.id.gv_photo_select)
    PhotoSelectGridView gvPhotoSelect;
    /**
     * Id of the item being edited; empty or null means a new item. This switches the title, the
     * type selector, the request used to save and the photo sync path.
     */
    protected String supervisionId;
    /**
     * Mirrors the display toggle; the request always sends false for the department type, whatever
     * this holds.
     */
    protected boolean showOnScreen = false;
    /**
     * 类型编码
     **/
    protected String typeCode = null, completeTime, warningTime;

    /**
     * Starts as an empty object in initViews; submit treats an empty or null value as no leader
     * chosen.
     */
    private JSONObject leaderJson = null;//交管领导json
    private JSONArray assisLeaderJson = null;//协管领导json
    /**
     * Same rule as leaderJson: an empty or null value blocks submit with a message that depends on
     * the type.
     */
    private JSONObject directorJson = null;//主办部门json
    private JSONArray assisJson = null;//协办部门json
    private JSONArray ccJson = null;//抄送json
    private JSONArray userJson = null;//参与人员json

    /**
     * Picked members per role as OrganizationBean; checkRoles compares their ids across roles, and
     * the tab listener redraws the director and assis text from them.
     */
    private List<OrganizationBean> leaderOrgs, assisLeaderOrgs, directorOrgs, assisOrgs, ccOrgs, userOrgs;
    /**
     * Files already on the server for an edited item, with ids and paths completed by fixFileIds;
     * the save callback shrinks this list in place to the files that must be deleted.
     */
    private List<SupervisionMattersFileListBean.FileBean> existingFiles = new ArrayList<>();

    /**
     * Set only by fillForm and passed only to the user and cc pickers.
     */
    private boolean onlySelectInUserDepartment = false;//该登录者是否只能选择同部门下的人

    /**
     * Reads the optional arguments; a missing key keeps the field's default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey(ARG_TAB_POSITION)) {
                tabPosition = bundle.getInt(ARG_TAB_POSITION);
            }
            if (bundle.containsKey(ARG_ID)) {
                supervisionId = bundle.getString(ARG_ID);
            }
            if (bundle.containsKey(ARG_ISADMIN)) {
                isAdmin = bundle.getBoolean(ARG_ISADMIN);
            }
        }
    }

    /**
     * Inflates the layout, binds the annotated views and runs initViews, which also starts the
     * first data load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = null;
        if (null == root) {
            root = inflater.inflate(R.layout.fragment_add_sup_matters, container, false);
            unbinder = ButterKnife.bind(this, root);
            initViews(root);
        }
        return ToolsUtil.removeFromParent(root);
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Resets every role to empty JSON and lists, sets up the type tabs, the display toggle and the
     * photo grid, then starts loading. The type defaults to company; in edit mode fillForm later
     * overrides typeCode from the stored item.
     */
    protected void initViews(View rootView) {
        // The grid's drag callbacks do nothing.
        gvPhotoSelect.setOnDragListener(new DynamicAddGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {

            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {

            }
        });
        leaderJson = new JSONObject();
        assisLeaderJson = new JSONArray();
        directorJson = new JSONObject();
        assisJson = new JSONArray();
        ccJson = new JSONArray();
        userJson = new JSONArray();

        leaderOrgs = new ArrayList<>();
        assisLeaderOrgs = new ArrayList<>();
        directorOrgs = new ArrayList<>();
        assisOrgs = new ArrayList<>();
        userOrgs = new ArrayList<>();
        ccOrgs = new ArrayList<>();

        // Empty directory until the list response arrives.
        organizeListBean = new OrganizationListBean();
        datePicker = new DatePickerHelper(this);
        // Add mode shows the type tabs; edit mode hides them and shows the stored type name as
        // plain text, so the type can't be changed while editing.
        if (TextUtils.isEmpty(supervisionId)) {
            tvTopTitle.setText("添加督办");
            tbSupType.setVisibility(View.VISIBLE);
            tvSupType.setVisibility(View.GONE);
        } else {
            tvTopTitle.setText("修改督办");
            tbSupType.setVisibility(View.GONE);
            tvSupType.setVisibility(View.VISIBLE);
        }
        mdeDescription.getEditText().setHint("内容及要求");
        mdeRemarks.getEditText().setHint("备注");
        tbSupType.setDatas(typeLabels);
        tbSupType.setSelection(0);
        typeCode = COMPANY_FLAG;
        // Switching tabs changes typeCode and relabels the director and assis rows, redrawing
        // their text from the picks already held so the same people appear in the new type's
        // format. The display toggle is shown only for the company type.
        tbSupType.setTabClickListener(new TabButton.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                switch (position) {
                    case 0:
                        typeCode = COMPANY_FLAG;
                        tvDirectorTitle.setText("主办部门(必填)");
                        tvAssisTitle.setText("协办部门");
                        tvDirector.setText(ServiceUtil.getOrganizationsText(directorOrgs, typeCode));
                        tvAssis.setText(ServiceUtil.getOrganizationsText(assisOrgs, typeCode));
                        mtvDisplay.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        typeCode = DEPARTMENT_FLAG;
                        tvDirectorTitle.setText("负责人(必填)");
                        tvAssisTitle.setText("协办人");
                        tvDirector.setText(ServiceUtil.getOrganizationsText(directorOrgs, typeCode));
                        tvAssis.setText(ServiceUtil.getOrganizationsText(assisOrgs, typeCode));
                        mtvDisplay.setVisibility(View.GONE);
                        break;
                }
            }
        });

        mtvDisplay.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.f_large));
        mtvDisplay.setTitle("显示到大屏");
        mtvDisplay.setTopLineVisible(false);
        mtvDisplay.setBottomLineVisible(false);
        mtvDisplay.setTipVisible(false);
        // Only this listener updates showOnScreen; setToggleOff just below sets the starting
        // state.
        mtvDisplay.getToggleButton().setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(ToggleButton toggleButton, boolean isOpen) {
                showOnScreen = isOpen;
            }
        });
        mtvDisplay.getToggleButton().setToggleOff();
        // Four items per row: screen width minus a 60 dp margin, divided by four, minus one pixel.
        // For example, a 1080 px screen whose margin comes to 180 px gives 900 / 4 - 1 = 224 px.
        gvPhotoSelect.setItemWidth((getResources().getDisplayMetrics().widthPixels - ToolsUtil.dip2px(rootView.getContext(), 60.0F)) / 4 - 1);
        gvPhotoSelect.setTotalNum(10);
        gvPhotoSelect.setHolder(this);
        gvPhotoSelect.setIsAllowEdit(true);

        loadData(false, false);
    }

    /**
     * Only the organization list is requested here; the detail request depends on it and is made
     * from its callback.
     */
    @Override
    public void loadData(boolean canRefresh, boolean canLoadMore, int... ids) {
        super.loadData(canRefresh, canLoadMore, ids);
        //加载组织机构数据
        loadOrganizeList();
    }

    /**
     * All clickable rows share this handler. Picker rows open the organization fragment with one
     * request code per role. The preselected members come from the row's tag, set by an earlier
     * picker result, or else from the loaded detail.
     */
    @OnClick({R.id.ll_plan_complete_time, R.id.ll_warning_time, R.id.ll_leader, R.id.ll_assisleader
            , R.id.ll_director, R.id.ll_assis, R.id.ll_user, R.id.ll_cc, R.id.tv_submit, R.id.tv_save, R.id.iv_top_back})
    @Override
    public void onClick(View v) {
        // tlist collects the members to preselect in the picker.
        List<SupervisionMattersListBean.OrganizationInfo> tlist = new ArrayList<>();
        List<OrganizationBean> blist = new ArrayList<>();
        switch (v.getId()) {
            // Both date rows share one picker, so the tapped row's id is stored before showing it.
            case R.id.ll_plan_complete_time://计划完成时间
                lastClickedViewId = v.getId();
                datePicker.show();
                break;
            case R.id.ll_warning_time://预警时间
                lastClickedViewId = v.getId();
                datePicker.show();
                break;
            case R.id.ll_leader://交管领导
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", true);
                if (detailBean != null && detailBean.result != null) {
                    tlist.add(detailBean.result.leader);
                }
                // A picker result stored as the tag replaces the detail's member, so reopening
                // shows the latest choice rather than the server's.
                List<OrganizationBean> list = (List<OrganizationBean>) tvLeader.getTag();
                if (null != list) {
                    tlist.clear();
                    tlist.addAll(toOrganizationInfos(list));
                }
                bundle.putSerializable("selected_org_list", (Serializable) tlist);
                // Opens the picker in single-select mode with request code 1147; onActivityResult
                // routes that code to the leader.
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), SupervisionMattersOrganizationFragment.class, bundle);
                if (null != intent) {
                    startActivityForResult(intent, 1147);
                }
                break;
            }
            case R.id.ll_assisleader://协管领导
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", false);
                if (detailBean != null && detailBean.result != null) {
                    tlist.addAll(detailBean.result.assisleader);
                }
                List<OrganizationBean> list = (List<OrganizationBean>) tvAssisleader.getTag();
                if (null != list) {
                    tlist.clear();
                    tlist.addAll(toOrganizationInfos(list));
                }
                bundle.putSerializable("selected_org_list", (Serializable) tlist);
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), SupervisionMattersOrganizationFragment.class, bundle);
                if (null != intent) {
                    startActivityForResult(intent, 1149);
                }
                break;
            }
            case R.id.ll_director://主办部门/负责人
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", true);
                if (detailBean != null && detailBean.result != null) {
                    tlist.add(detailBean.result.director);
                }
                List<OrganizationBean> list = (List<OrganizationBean>) tvDirector.getTag();
                if (null != list) {
                    tlist.clear();
                    tlist.addAll(toOrganizationInfos(list));
                }
                bundle.putSerializable("selected_org_list", (Serializable) tlist);
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), SupervisionMattersOrganizationFragment.class, bundle);
                if (null != intent) {
                    startActivityForResult(intent, 1150);
                }
                break;
            }
            case R.id.ll_assis://协办部门/协办人
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", false);
                if (detailBean != null && detailBean.result != null) {
                    tlist.addAll(detailBean.result.assis);
                }
                List<OrganizationBean> list = (List<OrganizationBean>) tvAssis.getTag();
                if (null != list) {
                    tlist.clear();
                    tlist.addAll(toOrganizationInfos(list));
                }
                bundle.putSerializable("selected_org_list", (Serializable) tlist);
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), SupervisionMattersOrganizationFragment.class, bundle);
                if (null != intent) {
                    startActivityForResult(intent, 1151);
                }
                break;
            }
            case R.id.ll_user://参与人员
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", false);
                if (detailBean != null && detailBean.result != null) {
                    tlist.addAll(detailBean.result.user);
                }
                List<OrganizationBean> list = (List<OrganizationBean>) tvUser.getTag();
                if (null != list) {
                    tlist.clear();
                    tlist.addAll(toOrganizationInfos(list));
                }
                bundle.putSerializable("selected_org_list", (Serializable) tlist);
                // Only the user and cc pickers receive the same-department restriction set by
                // fillForm.
                bundle.putBoolean("isOnlySelectInUserDepartment", onlySelectInUserDepartment);
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), SupervisionMattersOrganizationFragment.class, bundle);
                if (null != intent) {
                    startActivityForResult(intent, 1152);
                }
                break;
            }
            case R.id.ll_cc://抄送
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", false);
                if (detailBean != null && detailBean.result != null) {
                    tlist.addAll(detailBean.result.cc);
                }
                List<OrganizationBean> list = (List<OrganizationBean>) tvCc.getTag();
                if (null != list) {
                    tlist.clear();
                    tlist.addAll(toOrganizationInfos(list));
                }
                bundle.putSerializable("selected_org_list", (Serializable) tlist);
                bundle.putBoolean("isOnlySelectInUserDepartment", onlySelectInUserDepartment);
                Intent intent1 = FragmentShellActivity.createIntent(v.getContext(), SupervisionMattersOrganizationFragment.class, bundle);
                if (null != intent1) {
                    startActivityForResult(intent1, 1153);
                }
                break;
            }
            // Submit and save run the same validation and request; they differ only in isSubmit.
            case R.id.tv_submit:
                isSubmit = true;
                submit(v);
                break;
            case R.id.tv_save:
                isSubmit = false;
                submit(v);
                break;
            // Back closes the activity without setting a result.
            case R.id.iv_top_back:
                getActivity().finish();
                break;

        }
    }

    /**
     * Converts picker beans into the OrganizationInfo form that the picker takes as its
     * preselection; null or empty input gives an empty list.
     */
    private List<SupervisionMattersListBean.OrganizationInfo> toOrganizationInfos(List<OrganizationBean> list) {
        List<SupervisionMattersListBean.OrganizationInfo> tlist = new ArrayList<>();

        if (null != list && list.size() > 0) {
            for (OrganizationBean org : list) {
                SupervisionMattersListBean.OrganizationInfo info = new SupervisionMattersListBean.OrganizationInfo();
                info.uid = org.getId();
                info.uname = org.getName();
                info.header = org.getHeader();
                info.department = org.getDeptname();
                info.post = org.getPostname();
                info.unickname = org.getUnickname();

                tlist.add(info);
            }
        }

        return tlist;
    }

    /**
     * Does nothing for an empty id; otherwise it requests the detail, which MyGsonCallBack_D
     * handles.
     */
    private void loadSupervisionDetail(String supervisionId) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(supervisionId)) {
            params.put("id", supervisionId);
            UPSupervise.getInstance().getSuperviseDetail(getActivity(), params, new MyGsonCallBack_D(getActivity()));
        }
    }

    /**
     * With no network nothing is requested, so in edit mode the detail is never loaded either.
     */
    private void loadOrganizeList() {
        if (ToolsUtil.isNetworkAvailable(getContext())) {
            RequestParams params = new RequestParams();
            UPFind.getInstance().getOrganizeList(getActivity(), params, new MyGsonCallBack_O(getActivity()));
        }
    }

    @Override
    public void onPositiveButtonClicked(int i) {

    }

    @Override
    public void onNegativeButtonClicked(int position) {

    }

    @Override
    public void onNeutralButtonClicked(int position) {

    }

    /**
     * Copies a loaded item into the form and into the role fields that submit uses. It first sets
     * edit rights. A user who is the director or one of the assis, but not the creator, can't
     * change the leader, assisleader, director or assis rows, and may pick users and cc only from
     * their own department. Anyone else keeps full access, including a director or assis who also
     * created the item.
     */
    private void fillForm(SupervisionMattersListBean.DataBean bean, OrganizationListBean listBean) {
        // With no login result the permission block is skipped and the rows keep their current
        // state.
        LoginResultBean u = ServiceUtil.getLoginResult(getActivity());
        if (u != null) {

            if (bean.director.uid.equals(u.uid) || containsUid(bean.assis, u.uid)) {
                if (bean.createuserid.equals(u.uid)) {
                    llOrganizationUp.setVisibility(View.VISIBLE);
                    llOrganizationDown.setVisibility(View.VISIBLE);
                    ivLeaderGo.setVisibility(View.VISIBLE);
                    ivAssisGo.setVisibility(View.VISIBLE);
                    ivAssisleaderGo.setVisibility(View.VISIBLE);
                    ivDirectorGo.setVisibility(View.VISIBLE);
                    llLeader.setClickable(true);
                    llAssis.setClickable(true);
                    llAssisleader.setClickable(true);
                    llDirector.setClickable(true);

                    onlySelectInUserDepartment = false;
                } else {
                    llOrganizationUp.setVisibility(View.GONE);
                    llOrganizationDown.setVisibility(View.GONE);
                    ivLeaderGo.setVisibility(View.GONE);
                    ivAssisGo.setVisibility(View.GONE);
                    ivAssisleaderGo.setVisibility(View.GONE);
                    ivDirectorGo.setVisibility(View.GONE);
                    llLeader.setClickable(false);
                    llAssis.setClickable(false);
                    llAssisleader.setClickable(false);
                    llDirector.setClickable(false);

                    onlySelectInUserDepartment = true;
                }
            } else {
                llOrganizationUp.setVisibility(View.VISIBLE);
                llOrganizationDown.setVisibility(View.VISIBLE);
                ivLeaderGo.setVisibility(View.VISIBLE);
                ivAssisGo.setVisibility(View.VISIBLE);
                ivAssisleaderGo.setVisibility(View.VISIBLE);
                ivDirectorGo.setVisibility(View.VISIBLE);
                llLeader.setClickable(true);
                llAssis.setClickable(true);
                llAssisleader.setClickable(true);
                llDirector.setClickable(true);

                onlySelectInUserDepartment = false;
            }
        }

        // typeCode follows the stored item. For the company type the director shows as
        // department(name) and the assis as department names; for the department type only names
        // are shown.
        typeCode = bean.typecode;
        switch (bean.typecode) {
            case COMPANY_FLAG:
                mtvDisplay.setVisibility(View.VISIBLE);
                tvDirectorTitle.setText("主办部门(必填)");
                tvAssisTitle.setText("协办部门");
                if (bean.director != null) {
                    tvDirector.setText(bean.director.department + "(" + bean.director.uname + ")");
                }
                if (bean.assis != null && bean.assis.size() > 0) {
                    tvAssis.setText(ServiceUtil.getDepartmentNames(bean.assis));
                }
                break;
            case DEPARTMENT_FLAG:
                tvDirectorTitle.setText("负责人(必填)");
                tvAssisTitle.setText("协办人");
                if (bean.director != null) {
                    tvDirector.setText(bean.director.uname);
                }
                if (bean.assis != null && bean.assis.size() > 0) {
                    tvAssis.setText(ServiceUtil.getUserNames(bean.assis));
                }
                mtvDisplay.setVisibility(View.GONE);
                break;
        }
        //----json
        leaderJson = ServiceUtil.toJsonObject(bean.leader);
        // The JSON fields are rebuilt from the item, so submit sends the existing members unless
        // the user picks new ones.
        assisLeaderJson = ServiceUtil.toJsonArray(bean.assisleader);
        directorJson = ServiceUtil.toJsonObject(bean.director);
        assisJson = ServiceUtil.toJsonArray(bean.assis);
        ccJson = ServiceUtil.toJsonArray(bean.cc);
        userJson = ServiceUtil.toJsonArray(bean.user);

        List<SupervisionMattersListBean.OrganizationInfo> leaderList = new ArrayList<>();
        List<SupervisionMattersListBean.OrganizationInfo> directorList = new ArrayList<>();
        leaderList.add(bean.leader);
        directorList.add(bean.director);
        // Members become OrganizationBean only by matching them against the directory. If the
        // directory is empty, the role lists stay empty from initViews and checkRoles finds no
        // overlaps.
        if (listBean != null && listBean.result != null && listBean.result.size() > 0) {
            List<OrganizationBean> tlist = listBean.result;

            leaderOrgs = ServiceUtil.findOrganizations(getActivity(), leaderList, tlist);
            assisLeaderOrgs = ServiceUtil.findOrganizations(getActivity(), bean.assisleader, tlist);
            directorOrgs = ServiceUtil.findOrganizations(getActivity(), directorList, tlist);
            assisOrgs = ServiceUtil.findOrganizations(getActivity(), bean.assis, tlist);
            userOrgs = ServiceUtil.findOrganizations(getActivity(), bean.user, tlist);
            ccOrgs = ServiceUtil.findOrganizations(getActivity(), bean.cc, tlist);
        }

        // Text fields and both dates are copied; the date strings are also kept in completeTime
        // and warningTime for the request.
        tvSupType.setText(bean.typename);
        etTitle.setText(bean.title);
        mdeDescription.getEditText().setText(bean.content);
        etSupervisionBasis.setText(bean.basis);
        mdeRemarks.getEditText().setText(bean.memo);
        tvPlanCompleteTime.setText(bean.completetime);
        completeTime = bean.completetime;
        tvWarningTime.setText(bean.warningtime);
        warningTime = bean.warningtime;
        if (bean.leader != null) {
            tvLeader.setText(bean.leader.uname);
        }
        if (bean.assisleader != null && bean.assisleader.size() > 0) {
            tvAssisleader.setText(ServiceUtil.getUserNames(bean.assisleader));
        }
        if (bean.user != null && bean.user.size() > 0) {
            tvUser.setText(ServiceUtil.getUserNames(bean.user));
        }
        if (bean.cc != null && bean.cc.size() > 0) {
            tvCc.setText(ServiceUtil.getUserNames(bean.cc));
        }
        if (bean.isshow) {
            mtvDisplay.getToggleButton().setToggleOn();
        } else {
            mtvDisplay.getToggleButton().setToggleOff();
        }
        // A path containing http is always shown; any other path is shown only when the file is
        // found on the device.
        List<String> list = new ArrayList<>();
        if (bean.files != null && bean.files.size() != 0) {
            for (SupervisionMattersFileListBean.FileBean info : bean.files) {
                if (!info.path.contains("http")) {
                    File f = new File(info.path);
                    if (f.exists() || f.isFile()) {
                        list.add(info.path);
                    }
                } else {
                    list.add(info.path);
                }
            }
        }
        // These become the grid's starting photos; the save callback compares the grid's contents
        // with existingFiles to find removed and added files.
        gvPhotoSelect.setExDatas(list);
        if(TextUtils.isEmpty(supervisionId)){
            tvSave.setVisibility(View.VISIBLE);
        }else {
            tvSave.setVisibility(View.GONE);
        }
        // After this, the save button stays visible only when the loaded item's status is new.
        if("new".equals(bean.status)){
            tvSave.setVisibility(View.VISIBLE);
        }else {
            tvSave.setVisibility(View.GONE);
        }
    }

    /**
     * True when any member has the given uid; a null or empty list or uid gives false.
     */
    private boolean containsUid(List<SupervisionMattersListBean.OrganizationInfo> list, String uid) {
        if (null != list && list.size() > 0) {
            if (!TextUtils.isEmpty(uid)) {
                for (SupervisionMattersListBean.OrganizationInfo organizationInfo : list) {
                    if (organizationInfo.uid.equals(uid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks, in order, the type, title, planned completion date, leader and director, showing a
     * toast and stopping at the first gap. Only then does it run checkRoles and send the request.
     */
    private void submit(View v) {
        if (TextUtils.isEmpty(typeCode)) {
            ToolsUtil.showToast(getActivity(), "请选择督办类型。");
            return;
        }

        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToolsUtil.showToast(v.getContext(), "请填写标题。");
            return;
        }
        String content = mdeDescription.getEditText().getText().toString().trim();
        String basis = etSupervisionBasis.getText().toString().trim();
        // The check reads the displayed date while the request sends completeTime; onDatePicked
        // and fillForm set both together.
        if (TextUtils.isEmpty(tvPlanCompleteTime.getText().toString().trim())) {
            ToolsUtil.showToast(getActivity(), "计划完成时间不能为空。");
            return;
        }
        // An empty object also fails, which is the state initViews leaves before any pick.
        if (leaderJson == null || leaderJson.length() == 0) {
            ToolsUtil.showToast(getActivity(), "交管领导不能为空。");
            return;
        }
        if (directorJson == null || directorJson.length() == 0) {
            switch (typeCode) {
                case COMPANY_FLAG:
                    ToolsUtil.showToast(getActivity(), "主办部门不能为空。");
                    break;
                case DEPARTMENT_FLAG:
                    ToolsUtil.showToast(getActivity(), "负责人不能为空。");
                    break;
            }
            return;
        }

        String memo = mdeRemarks.getEditText().getText().toString().trim();
        // checkRoles shows its own dialog when it fails, so nothing more is shown here.
        if (checkRoles()) {
            saveSupervision(typeCode, title, content, completeTime, warningTime, basis, leaderJson, assisLeaderJson, directorJson, assisJson, ccJson, userJson, memo, showOnScreen, "excuting", isSubmit);
        }
    }

    /**
     * Builds the request from the form values and picks the call: an edit goes to the admin or
     * normal update depending on isAdmin, and a new item goes to the add call. The callback
     * captures the grid's photo paths as they are at this moment, for the upload step.
     */
    private void saveSupervision(final String type, final String title, final String content, String completetime, String warningtime, String basis, JSONObject leader, JSONArray assisleader, JSONObject director, JSONArray assis, JSONArray cc, JSONArray user, String memo, boolean isshow, String status, boolean isSubmit) {
        RequestParams params = new RequestParams();
        params.put("typecode", type);
        params.put("title", title);
        params.put("content", content);
        params.put("completetime", completetime);
        params.put("warningtime", warningtime);
        params.put("basis", basis);
        params.put("leader", leader);
        params.put("assisleader", assisleader);
        params.put("director", director);
        params.put("assis", assis);
        params.put("cc", cc);
        params.put("user", user);
        params.put("memo", memo);
        // The id is added only when editing.
        if (!TextUtils.isEmpty(supervisionId)) {
            params.put("id", supervisionId);
        }
        if (type.equals(DEPARTMENT_FLAG)) {
            params.put("isshow", false);
        } else {
            params.put("isshow", isshow);
        }

        // Save leaves the status out; submit sends the status that submit passed in.
        if (isSubmit) {
            params.put("status", status);
        }

        if (!TextUtils.isEmpty(supervisionId)) {
            if (isAdmin) {
                UPSupervise.getInstance().updateSuperviseAdmin(getActivity(), params, new MyGsonCallBack_Add(getActivity(), gvPhotoSelect.getDatas()));
            } else {
                UPSupervise.getInstance().updateSupervise(getActivity(), params, new MyGsonCallBack_Add(getActivity(), gvPhotoSelect.getDatas()));
            }
        } else {
            UPSupervise.getInstance().addSuperviseMatters(getActivity(), params, new MyGsonCallBack_Add(getActivity(), gvPhotoSelect.getDatas()));
        }
    }

    /**
     * Formats the picked date as yyyy-MM-dd into the field of whichever date row was tapped last;
     * any other stored id is ignored.
     */
    @Override
    public void onDatePicked(Calendar calendar) {
        switch (lastClickedViewId) {
            case R.id.ll_plan_complete_time:
                completeTime = ToolsUtil.formatDate(calendar, "yyyy-MM-dd");
                tvPlanCompleteTime.setText(completeTime);
                break;
            case R.id.ll_warning_time:
                warningTime = ToolsUtil.formatDate(calendar, "yyyy-MM-dd");
                tvWarningTime.setText(warningTime);
                break;
        }
    }

    @Override
    public void onPickCancelled() {

    }

    /**
     * List dialog picks are handed to the photo grid.
     */
    @Override
    public void onListItemSelected(CharSequence s, int start, int count) {
        if (gvPhotoSelect != null) {
            gvPhotoSelect.onListItemSelected(s, start, count);
        }
    }

    /**
     * Handles photo and organization picker results, and drops results that are not OK. Every OK
     * result is first offered to the photo grid. Then, if it carries organizationList, each member
     * goes into a comma-joined name string, a department(name) string and a JSON array, and the
     * request code decides which role receives them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (gvPhotoSelect != null) {
            gvPhotoSelect.handleActivityResult(requestCode, resultCode, data);
        }
        if (null != data) {
            StringBuffer nameBuff = new StringBuffer();
            StringBuffer departmentBuff = new StringBuffer();
            List<OrganizationBean> organizationBeanList = new ArrayList<>();
            JSONObject job = null;
            JSONArray jar = null;
            // Without organizationList, or with an empty one, the buffers stay empty and job and
            // jar stay null. The chosen role's JSON then becomes null, which submit reports as
            // missing for the leader and director.
            if (data.getExtras() != null && data.getExtras().containsKey("organizationList")) {
                organizationBeanList = (List<OrganizationBean>) data.getExtras().getSerializable("organizationList");
                if (null != organizationBeanList && organizationBeanList.size() > 0) {
                    int length = organizationBeanList.size();
                    jar = new JSONArray();
                    for (int i = 0; i < length; i++) {
                        OrganizationBean bean = organizationBeanList.get(i);
                        nameBuff.append(bean.getName());
                        departmentBuff.append(bean.getDeptname());
                        // Example: member A of department X and member B of department Y give
                        // names "A,B" and departments "X(A),Y(B)".
                        departmentBuff.append("(" + bean.getName() + ")");
                        if (i != length - 1) {
                            nameBuff.append(",");
                            departmentBuff.append(",");
                        }
                        // job is replaced for each member, so after the loop it holds the last
                        // one; the single-select roles use it.
                        job = new JSONObject();
                        try {
                            job.put("uid", bean.getId());
                            job.put("uname", bean.getName());
                            job.put("department", bean.getDeptname());
                            job.put("post", bean.getPostname());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jar.put(job);
                    }
                }
            }

            switch (requestCode) {
                // Leader, single select: receives the last member's object rather than the array.
                case 1147:
                    leaderJson = job;
                    leaderOrgs = organizationBeanList;
                    tvLeader.setText(nameBuff == null ? "" : nameBuff.toString());
                    tvLeader.setTag(organizationBeanList);
                    break;
                case 1149:
                    assisLeaderJson = jar;
                    assisLeaderOrgs = organizationBeanList;
                    tvAssisleader.setText(nameBuff == null ? "" : nameBuff.toString());
                    tvAssisleader.setTag(organizationBeanList);
                    break;
                // Director, single select: the text format depends on the current typeCode.
                case 1150:
                    directorJson = job;
                    directorOrgs = organizationBeanList;
                    switch (typeCode) {
                        case COMPANY_FLAG:
                            tvDirector.setText(departmentBuff == null ? "" : departmentBuff.toString());
                            break;
                        case DEPARTMENT_FLAG:
                            tvDirector.setText(nameBuff == null ? "" : nameBuff.toString());
                            break;
                    }
                    tvDirector.setTag(organizationBeanList);
                    break;
                case 1151:
                    assisJson = jar;
                    assisOrgs = organizationBeanList;
                    switch (typeCode) {
                        case COMPANY_FLAG:
                            tvAssis.setText(departmentBuff == null ? "" : departmentBuff.toString());
                            break;
                        case DEPARTMENT_FLAG:
                            tvAssis.setText(nameBuff == null ? "" : nameBuff.toString());
                            break;
                    }
                    tvAssis.setTag(organizationBeanList);
                    break;
                case 1152:
                    userJson = jar;
                    userOrgs = organizationBeanList;
                    tvUser.setText(nameBuff == null ? "" : nameBuff.toString());
                    tvUser.setTag(organizationBeanList);
                    break;
                case 1153:
                    ccJson = jar;
                    ccOrgs = organizationBeanList;
                    tvCc.setText(nameBuff == null ? "" : nameBuff.toString());
                    tvCc.setTag(organizationBeanList);
                    break;
            }
        }
    }

    /**
     * Called by every upload callback, success or failure alike. Example: with three photos, the
     * first two calls return false, and the third reaches 3 >= 3, finishes the activity with the
     * tab position and returns true, so the caller closes the loading dialog.
     */
    protected boolean finishIfAllUploaded(Context context, int totalCount) {
        uploadCallbackCount++;
        if (uploadCallbackCount >= totalCount) {
            finishWithTabResult(tabPosition);
            return true;
        }
        return false;
    }

    /**
     * Sets RESULT_OK with the tab position under the same key as the argument and closes the
     * activity; does nothing when the fragment is detached.
     */
    private void finishWithTabResult(int position) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_TAB_POSITION, position);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    //region callbacks

    protected class MyGsonCallBack_E extends GsonCallBack<JsonElementBean> {

        /**
         * Batch size this callback compares against; every callback in one batch gets the same
         * value.
         */
        private int uploadCount = 0;

        /**
         * Takes over the submit dialog, so whichever callback completes the batch can dismiss it.
         */
        public MyGsonCallBack_E(Context context, DialogFragment loadingDialogFragment, int totalCount) {
            super(context);
            this.loadingDialogFragment = loadingDialogFragment;
            this.uploadCount = totalCount;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        /**
         * Success and failure count the same, so a failed upload still lets the screen finish once
         * every upload has answered.
         */
        @Override
        protected void onDoSuccess(JsonElementBean jsonElementBean) {
            if (finishIfAllUploaded(context, uploadCount)) {
                dismissLoading();
            }
        }

        @Override
        public void onFailure(String content) {
            super.onFailure(content);

            if (finishIfAllUploaded(context, uploadCount)) {
                dismissLoading();
            }
        }
    }

    /**
     * Handles the detail response. It keeps the detail for picker preselection, completes file ids
     * and paths before recording the existing files, and then fills the form.
     */
    private class MyGsonCallBack_D extends GsonCallBack<SupervisionMattersDetailBean> {

        public MyGsonCallBack_D(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersDetailBean supervisionMattersDetailBean) {
            detailBean = supervisionMattersDetailBean;
            // With a null result the form stays as initViews left it, but the loading dialog is
            // still dismissed.
            if (detailBean.result != null) {
                if (detailBean.result.files != null && detailBean.result.files.size() > 0) {

                    //先补全文件的 id 和 path
                    existingFiles = fixFileIds(detailBean.result.files);
                }
                fillForm(detailBean.result, organizeListBean);
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String content) {
            super.onFailure(content);
        }
    }

    /**
     * Handles the organization list. It caches and keeps a non-empty list, then in edit mode
     * requests the detail, so fillForm runs only after the directory response.
     */
    private class MyGsonCallBack_O extends GsonCallBack<OrganizationListBean> {

        public MyGsonCallBack_O(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(OrganizationListBean organizationListBean) {
            if (organizationListBean != null && organizationListBean.result.size() > 0) {
                CacheManager.get(SupervisionMattersAddFragment.this.getActivity()).put("cache_key_hlmc_organize", organizationListBean);
                organizeListBean = organizationListBean;
            }
            // The detail is requested even when the list was empty; fillForm then finds no members
            // to match.
            if (TextUtils.isEmpty(supervisionId)) {
                //do nothing
            } else {
                loadSupervisionDetail(supervisionId);
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String content) {
            super.onFailure(content);
        }
    }

    /**
     * Handles the save response, then syncs photos with the server: it uploads new local images,
     * deletes removed ones and finishes the screen when that work is done.
     */
    private class MyGsonCallBack_Add extends GsonCallBack<StringBean> {

        private Context context;
        private List<String> photosPathList;
        private List<SupervisionMattersFileListBean.FileBean> photosNew;

        public MyGsonCallBack_Add(Context context, List<String> photosPathList) {
            super(context);
            this.context = context;
            this.photosPathList = photosPathList;

            photosNew = new ArrayList<>();
            if (photosPathList != null && photosPathList.size() > 0) {
                for (String s : photosPathList) {
                    photosNew.add(new SupervisionMattersFileListBean.FileBean(s));
                }
            }
        }

        /**
         * Shows the submit dialog; the upload and delete callbacks take it over so they can close
         * it.
         */
        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialogFragment.newInstance("正在提交"), SupervisionMattersAddFragment.this.getFragmentManager());
        }

        /**
         * Three cases: photos while editing, photos while adding, and no photos at all.
         */
        @Override
        protected void onDoSuccess(StringBean stringBean) {
            if (photosPathList != null && photosPathList.size() > 0) {
                // The shared counter restarts for this batch.
                uploadCallbackCount = 0;
                int length = photosPathList.size();
                // Editing: a path starting with http is a photo already on the server, and any
                // other path is a new local file.
                if (!TextUtils.isEmpty(supervisionId)) {
                    //如果是修改的话，要先获取原本的photos list，然后再跟photosPathList作比较，不存在的则要删除
                    List<SupervisionMattersFileListBean.FileBean> deleting = new ArrayList<>();
                    List<String> newPhotos = new ArrayList<>();
                    if (gvPhotoSelect.getDatas() != null && gvPhotoSelect.getDatas().size() > 0) {
                        for (String item : gvPhotoSelect.getDatas()) {
                            //path of http is existing ones, otherwise, it's new one
                            if (item.startsWith("http")) {
                                // An http path found in existingFiles marks that file as still
                                // shown, and deleting collects those files at this point.
                                for (SupervisionMattersFileListBean.FileBean checking : existingFiles) {
                                    if (item.equals(checking.path)) {
                                        deleting.add(checking);
                                        break;
                                    }
                                }
                            } else {
                                newPhotos.add(item);
                            }
                        }
                    }
                    // Removing the files still shown leaves existingFiles with only those the user
                    // took out of the grid. Example: server files h1, h2 and h3 with a grid of h1,
                    // h3 and a local p1 leave h2 to delete and p1 to upload.
                    existingFiles.removeAll(deleting);

                    deleting = new ArrayList<>(existingFiles);
                    //for deletion
                    JSONArray fileIds = new JSONArray();
                    // Deletion goes by file id, which fixFileIds filled in from fileid where it
                    // was empty.
                    for (SupervisionMattersFileListBean.FileBean item : deleting) {
                        fileIds.put(item.id);
                    }
                    // The deletion is not awaited; its result has no effect on finishing.
                    if (fileIds != null && fileIds.length() > 0) {
                        UPStore.getInstance().delFiles(context, fileIds, new GsonCallBack<StringBean>(context) {
                            @Override
                            protected void onDoSuccess(StringBean response) {
                            }
                        });
                    }


                    // The batch size counts only the new photos, so photos already on the server
                    // don't count toward finishing.
                    if (newPhotos != null && newPhotos.size() > 0) {
                        //for adding new ones
                        int size = newPhotos.size();
                        for (int i = 0; i < size; i++) {
                            UPStore.getInstance().addFiles(context, TextUtils.isEmpty(supervisionId) ? stringBean.result : supervisionId, newPhotos.get(i), new MyGsonCallBack_E(context, loadingDialogFragment, size));
                        }
                    } else {
                        // Nothing new to upload, so the screen finishes right away.
                        finishWithTabResult(tabPosition);
                    }

                }
                else {
                    // Adding: every grid path is uploaded against the new id returned in the save
                    // response.
                    for (int i = 0; i < length; i++) {
                        UPStore.getInstance().addFiles(context, TextUtils.isEmpty(supervisionId) ? stringBean.result : supervisionId, photosPathList.get(i), new MyGsonCallBack_E(context, loadingDialogFragment, length));
                    }
                }
            } else {
                //等于零，则表示所有的都要删除
                List<SupervisionMattersFileListBean.FileBean> deleting = new ArrayList<>(existingFiles);
                //for deletion
                JSONArray fileIds = new JSONArray();
                // No photos are left, so every existing file is deleted, and the screen finishes
                // only after that deletion succeeds.
                for (SupervisionMattersFileListBean.FileBean item : deleting) {
                    fileIds.put(item.id);
                }
                if (fileIds != null && fileIds.length() > 0) {
                    UPStore.getInstance().delFiles(context, fileIds, new GsonCallBack<StringBean>(context) {
                        {
                            // Takes over the submit dialog, so success and failure both close it.
                            loadingDialogFragment = MyGsonCallBack_Add.this.loadingDialogFragment;
                        }

                        @Override
                        protected void onDoSuccess(StringBean response) {
                            dismissLoading();
                            // Only status "1" finishes; any other status leaves the screen open
                            // with the dialog closed.
                            if (response.status.equals("1")) {
                                finishWithTabResult(tabPosition);
                            }
                        }
                    });
                } else {
                    // There are no existing files either, so there is nothing to sync.
                    finishWithTabResult(tabPosition);
                    dismissLoading();
                }
            }
        }

        /**
         * A failed save makes the submit button clickable again and does no photo work.
         */
        @Override
        public void onFailure(String content) {
            super.onFailure(content);
            tvSubmit.setClickable(true);
        }
    }

    //endregion

    //id 或 path 为空时，用 fileid 和 url_download 补全
    private List<SupervisionMattersFileListBean.FileBean> fixFileIds(List<SupervisionMattersFileListBean.FileBean> files) {
        // Fills an empty id from fileid and an empty path from url_download, changing the beans in
        // place. The save callback needs both: paths to match the grid's entries and ids for
        // deletion.
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                SupervisionMattersFileListBean.FileBean file = files.get(i);
                if (ToolsUtil.isEmpty(file.id)) {
                    file.setId(file.getFileid());
                }
                if (ToolsUtil.isEmpty(file.path)) {
                    file.setPath(file.url_download);
                }
            }
        }
        return files;
    }

    /**
     * true:合法通过验证，false：非法未通过验证
     */
    private boolean checkRoles() {
        // Builds one role bean per role, each with a label for the error dialog; the director and
        // assis labels follow typeCode.
        RoleOnlyCompareBean leaderRole = new RoleOnlyCompareBean(leaderOrgs, "交管领导");
        RoleOnlyCompareBean assisLeaderRole = new RoleOnlyCompareBean(assisLeaderOrgs, "协管领导");
        RoleOnlyCompareBean directorRole;
        RoleOnlyCompareBean assisRole;
        String directorLabel = "";
        String assisLabel = "";
        switch (typeCode) {
            case COMPANY_FLAG:
                directorLabel = "主办部门";
                assisLabel = "协办部门";
                break;
            case DEPARTMENT_FLAG:
                directorLabel = "负责人";
                assisLabel = "协办人";
                break;
        }
        directorRole = new RoleOnlyCompareBean(directorOrgs, directorLabel);
        assisRole = new RoleOnlyCompareBean(assisOrgs, assisLabel);
        RoleOnlyCompareBean userRole = new RoleOnlyCompareBean(userOrgs, "参与人员");
        RoleOnlyCompareBean ccRole = new RoleOnlyCompareBean(ccOrgs, "抄送");

        // All fifteen role pairs are evaluated before they are combined, so each overlapping pair
        // shows its own dialog.
        boolean a = checkNoOverlap(leaderRole, assisLeaderRole);//交管领导/协管领导
        boolean aa = checkNoOverlap(leaderRole, directorRole);//交管领导/主办部门
        boolean aaa = checkNoOverlap(leaderRole, assisRole);//交管领导/协办部门
        boolean aaaa = checkNoOverlap(leaderRole, userRole);//交管领导/参与人员
        boolean aaaaa = checkNoOverlap(leaderRole, ccRole);//交管领导/抄送

        boolean b = checkNoOverlap(assisLeaderRole, directorRole);//协管领导/主办部门
        boolean bb = checkNoOverlap(assisLeaderRole, assisRole);//协管领导/协办部门
        boolean bbb = checkNoOverlap(assisLeaderRole, userRole);//协管领导/参与人员
        boolean bbbb = checkNoOverlap(assisLeaderRole, ccRole);//协管领导/抄送

        boolean c = checkNoOverlap(directorRole, assisRole);//主办部门/协办部门
        boolean cc = checkNoOverlap(directorRole, userRole);//主办部门/参与人员
        boolean ccc = checkNoOverlap(directorRole, ccRole);//主办部门/抄送

        boolean d = checkNoOverlap(assisRole, userRole);//协办部门/参与人员
        boolean dd = checkNoOverlap(assisRole, ccRole);//协办部门/抄送

        boolean e = checkNoOverlap(userRole, ccRole);//参与人员/抄送

        // True only if no two roles share a member.
        return a && aa && aaa && aaaa && aaaaa && b && bb && bbb && bbbb && c && cc && ccc && d && dd && e;
    }

    /**
     * role1 and role2 can't be same
     */
    private boolean checkNoOverlap(RoleOnlyCompareBean role1, RoleOnlyCompareBean role2) {
        // Compares members by id; the first shared id shows a non-cancelable dialog naming the
        // member and both roles, and returns false.
        List<OrganizationBean> list1 = role1.list;
        List<OrganizationBean> list2 = role2.list;
        if (list1 != null && list1.size() > 0 && list2 != null && list2.size() > 0) {
            for (OrganizationBean bean1 : list1) {
                for (OrganizationBean bean2 : list2) {
                    if (bean1.getId().equals(bean2.getId())) {
                        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager()).setMessage(bean1.getName() + "不能同时作为" + role1.org + "和" + role2.org)
                                .setPositiveButtonText("确定").setCancelable(false).setCancelableOnTouchOutside(false).show();
                        return false;
                    }
                }
            }
            return true;
        } else {

            // A null or empty list on either side can't overlap, so the pair passes.
            return true;
        }
    }
}
