/*
 * Shows the signed-in user's messages in three tabs (all, unread, read), fetching them from the
 * server 20 at a time and listing them oldest at the top and newest at the bottom. A tab change or
 * pull-to-refresh resets paging so that loadMessages asks for page 1, and later loads without a
 * reset put older pages above the rows already shown. Each loaded list is cached per tab and shown
 * in place of a request when the device is offline. Tapping a row marks it read and opens a page
 * chosen from its extend data; the context menu and the top drop-down delete or mark messages, and
 * their callbacks refresh the list. EventBus registration in onCreate is undone in onDestroy.
 */
package com.veltarex.artemis01.ui._message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veltarex.AppConfig;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.dr._message.MessageCenterListBean;
import com.veltarex.artemis01.dr._message.UPMessage;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.artemis01.ui.views.TabButton;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.sdl.listener.ISimpleDialogListener;
import com.veltarex.sdl.fragment.SimpleDialogFragment;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.dr._html5.ConfigsInfo;
import com.veltarex.service.dr._html5.ConfigsInfoList;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;
import com.veltarex.analytics.PageTracker;

import de.greenrobot.event.EventBus;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterFragment extends AbsBaseFragment implements
		ISimpleDialogListener {
	@BindView(R.id.iv_top_back) ImageView ivTopBack;
	@BindView(R.id.tb_top) TabButton tbTop;
	@BindView(R.id.iv_top_more) ImageView ivTopMore;

	@BindView(R.id.ptr_refresh) MyPTRRefreshLayout ptrRefresh;
	@BindView(R.id.lv_list) ListView lvList;

	private CacheManager cache;
	private ConfigsInfoList configs;

	/**
	 * Checked by loadMessages when the user is not logged in: if set, it is cleared and the login
	 * screen is not launched for that load.
	 */
	private boolean loginPromptShown = false;
	/**
	 * Number of the last page requested. It is 0 before any request, and loadMessages raises it
	 * before each request, so the first request sends 1. MyGsonCallBack lowers it again on
	 * failure.
	 */
	private int pageIndex = 0;
	private boolean hasMore = true;

	private DropDownMenu popupMenu;

	private MessageListAdapter adapter;

	/**
	 * Selected tab: 0 is all, 1 unread, 2 read, matching tabTitles. It picks both the isread
	 * filter in requestMessages and the per-tab cache key.
	 */
	private int tabIndex = -1;

	private final String[] tabTitles = { "全部", "未读", "已读" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		PageTracker.onPageResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();

		PageTracker.onPagePause(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated hierarchy is kept as the root view and reused when the view is created
		// again, so binding and initView run only once. removeFromParent detaches the kept view
		// from any old container before it is returned.
		if (getRootView() == null) {
			View v = inflater.inflate(R.layout.share_layout_new_refresh_list,
					container, false);
			ButterKnife.bind(this, v);
			setRootView(v);

			initView(v);
		}
		return g.api.tools.ToolsUtil.removeFromParent(getRootView());
	}

	/** init  ****************************************************************/

	private void initView(View v) {
		// tab
		tabIndex = 0;

		// The ConfigsInfoList cached under this key is read once here; a missing entry leaves
		// configs null.
		cache = CacheManager.get(getActivity());
		configs = (ConfigsInfoList) cache.getAsObject("ConfigsInfoList");

		tbTop.setDatas(tabTitles);
		tbTop.setTabClickListener(new TabButton.OnTabClickListener() {
			@Override
			public void onTabClick(int index) {
				// A tab change clears paging; autoRefresh then runs onRefreshBegin, which loads
				// page 1 for the new tab.
				tabIndex = index;
				hasMore = true;
				pageIndex = 0;
				ptrRefresh.autoRefresh();
			}
		});
		tbTop.setSelection(tabIndex);

		// menu
		ivTopMore.setVisibility(View.VISIBLE);

		popupMenu = new DropDownMenu(v.getContext(),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		List<DropDownMenu.MenuItem> menuItems = new ArrayList<DropDownMenu.MenuItem>();
		menuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, "全部标记已读"));
		menuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, "删除全部已读"));
		popupMenu.setItems(menuItems);
		popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				DropDownMenu.MenuItem item = popupMenu.getItem(position);
				// The chosen entry is matched by its title text, so these strings must stay equal
				// to the titles added above.
				if ("全部标记已读" .equals(item.getTitle())) {
					// Passes every loaded row, and markMessagesRead sends only the unread ones. -1
					// marks this as a bulk request rather than a tap on a row.
					markMessagesRead(adapter.getDatas(), -1);
				} else if ("删除全部已读" .equals(item.getTitle())) {
					// Request code -1 tells onPositiveButtonClicked to delete every read row
					// instead of a single position.
					SimpleDialogFragment
							.createBuilder(getActivity(), getFragmentManager())
							.setMessage("确定删除所有已读消息吗？")
							.setCancelable(false)
							.setTargetFragment(MessageCenterFragment.this, -1)
							.setPositiveButtonText("确定")
							.setNegativeButtonText("取消")
							.show();
				}
			}
		});

		// refresh
		PageRouter.initRefreshLayout(ptrRefresh, this);

		ptrRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Cleared so the increment in loadMessages makes this request page 1, which
				// replaces the list.
				pageIndex = 0;
				loadMessages(false);
			}

		    @Override
		    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		        // A pull starts a refresh only when the list cannot scroll further up.
		        return PtrHelper.checkContentCanBePulledDown(frame, lvList, header);
		    }
		});

		// content
		lvList.addFooterView(PageRouter.createSpaceView(getActivity(), 0xffeeeeee,
				(int) getResources().getDimension(R.dimen.d_modular), false, false), null,
				false);
		lvList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The list scrolls to its end when its data changes, which keeps the newest messages in
		// view with the bottom-up ordering set in MyGsonCallBack.
		lvList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		adapter = new MessageListAdapter(v.getContext());
		lvList.setAdapter(adapter);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position counts header views, so they are subtracted to get the
				// adapter index.
				MessageCenterListBean.Data item = adapter.getItem(position
						- lvList.getHeaderViewsCount());

				if (item != null) {
					// 未读则标记为已读
					if (!item.isread) {
						List<MessageCenterListBean.Data> list = new ArrayList<MessageCenterListBean.Data>();
						list.add(item);
						// Marking is sent in the background and does not hold up the navigation
						// below; its callback refreshes the list when it succeeds.
						markMessagesRead(list, position);
					}

					List arrayList = Arrays.asList(AppConfig.WEB_ONLY_FORM_TYPES);
					// Form types in AppConfig.WEB_ONLY_FORM_TYPES only show a notice and open no
					// page. Other items are routed by extend.func.
					if (item != null && item.extend != null
							&& item.extend.formtype != null
							&& arrayList.contains(item.extend.formtype)) {
						SimpleDialogFragment
								.createBuilder(getActivity(), getFragmentManager())
								.setMessage("请到到网页端处理")
								.setCancelable(false)
								.setPositiveButtonText("确定")
								.show();
					} else if (item != null && item.extend != null
							&& item.extend.func != null) {
						switch (item.extend.func) {
						case "wf_todo":
						case "wf_cc":
							if (item.extend != null
									&& !TextUtils.isEmpty(item.extend.formtype)) {
								if (item.extend.formtype
										.equals("HLMO_SUPERVISE_CONFIRM")) {
									// Supervise confirmations first ask the server for the
									// supervise id from biz_id; MyGsonCallBack_G opens the page
									// once the id comes back.
									requestSupervise(item.extend.biz_id);
									
									break;
								} else if (item.extend.formtype
										.equals("STORE_WF_CONTACT")) {
									Bundle bundle = new Bundle();
									bundle.putString("pageName",
											"InformationList");
									bundle.putBoolean("isEntrance",
											false);

									PageRouter.openPage(view.getContext(), bundle);

									break;
								}

								// Other workflow form types get their function config by running
								// getFunctionConfigsWithFormType from the raw jscode resource with
								// the form type as its only argument.
								String params[] = { item.extend.formtype };
								ConfigsInfo config = ServiceUtil
										.runJsFunction(getActivity(),
												R.raw.jscode,
												ConfigsInfo.class, params,
												"getFunctionConfigsWithFormType");

								Bundle bundle = new Bundle();
								bundle.putString("pageName",
										"TaskDetail");
								// functionId is added only when the config has one. The task
								// detail page is always opened with biz_id as taskId.
								if (config.functionid != null)
									bundle.putString("functionId",
											config.functionid);
								bundle.putString("taskId",
										item.extend.biz_id);
								bundle.putBoolean("isEntrance",
										false);

								if (item.extend.formtype
										.equals("HLMO_AQ_04")) {
									// For HLMO_AQ_04 the page also gets businessParams as the JSON
									// text {"taskEnable":true}.
									JSONObject jsonObject = new JSONObject();

									try {
										jsonObject.put("taskEnable", true);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									bundle.putString(
											"businessParams",
											jsonObject.toString());
								}

								PageRouter.openPage(view.getContext(), bundle);
							}
							break;
						case "supervice":
							if (item.extend  == null) {
								break;
							}
							
							// A supervise message without a biz_id is ignored.
							if (TextUtils.isEmpty(item.extend.biz_id)) {
								break;
							}
							
							PageRouter.openSupervise(
									view.getContext(),
									item.extend.biz_id);
							break;

						case "module_hlmc_custom_form":
							Bundle bundle = new Bundle();
							bundle.putString("taskId",
									item.extend.biz_id);
							// Without a workflow code the form opens as a configurable page, with
							// biz_id passed as both taskId and instanceId. With one, it opens as a
							// workflow task detail, looked up by form type as in the wf_todo case.
							if (TextUtils.isEmpty(item.extend.wfcode)) {
								bundle.putString("pageName",
										"ConfigureablePageDetail");
								bundle.putString("instanceId",
										item.extend.biz_id);
								bundle.putBoolean("isEntrance",
										false);
								PageRouter.openPage(view.getContext(), bundle);
							} else {
								String paramsf[] = { item.extend.formtype };
								ConfigsInfo configf = ServiceUtil.runJsFunction(
										getActivity(), R.raw.jscode,
										ConfigsInfo.class, paramsf,
										"getFunctionConfigsWithFormType");

								bundle.putString("pageName",
										"TaskDetail");
								if (configf.functionid != null)
									bundle.putString("functionId",
											configf.functionid);
								bundle.putString("taskId",
										item.extend.biz_id);
								bundle.putBoolean("isEntrance",
										false);

								PageRouter.openPage(view.getContext(), bundle);
							}
							break;

						case "module_store_notice_custom":
							Bundle bundlen = new Bundle();
							bundlen.putString("pageName",
									"ConfigureableNoticeDetailForShow");
							bundlen.putString("noticeId",
									item.extend.biz_id);
							bundlen.putBoolean("isAnonymous", false);
							bundlen.putBoolean("isEntrance", false);

							PageRouter.openPage(view.getContext(), bundlen);
							break;

						case "module_hlmc_labor_04":
							// This is the bundle declared in the module_hlmc_custom_form case. The
							// cases of a switch share one scope, so each case gives it a new
							// Bundle before using it.
							bundle = new Bundle();
							bundle.putString("pageName",
									"TeamDiscloseDetails");
							bundle.putString("tellid",
									item.extend.biz_id);
							bundle.putBoolean("isEntrance", false);

							PageRouter.openPage(view.getContext(), bundle);
							break;

						case "module_hlmc_labor_05":
							bundle = new Bundle();
							bundle.putString("pageName",
									"TeamMeetingDetails");
							bundle.putString("meetingid",
									item.extend.biz_id);
							bundle.putBoolean("isEntrance", false);

							PageRouter.openPage(view.getContext(), bundle);
							break;
						}
					}
				}
			}
		});

		/** menu */
		lvList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Item id 0 is the one that onContextItemSelected maps to the delete confirmation.
				menu.add(0, 0, 0, "删除");
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// 删除
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		final String id = String.valueOf(info.id);

		switch (item.getItemId()) {
		case 0:
			// The row position is passed as the request code and is returned to
			// onPositiveButtonClicked as from, which deletes that row.
			SimpleDialogFragment
					.createBuilder(getActivity(), getFragmentManager())
					.setMessage("确定删除这条消息吗？")
					.setCancelable(false)
					.setTargetFragment(MessageCenterFragment.this, info.position)
					.setPositiveButtonText("确定")
					.setNegativeButtonText("取消")
					.show();

			break;

		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/** event  ******************************************/

	public void onEventMainThread(MessageEvent event) {
		if (event != null) {
			switch (event.type) {
			// A type 25 event runs loadMessages without resetting pageIndex, so it requests the
			// page after the last one loaded.
			case 25:
				if (ptrRefresh != null) {
					loadMessages(false);
				}
				break;

			default:
				break;
			}
		}
	}

	/** load data  ******************************************************/

	public void loadMessages(boolean showLoading) {
		if (this.getActivity() != null) {
			if (!ServiceUtil.isLogin(this.getActivity())) {
				// Logged out: the list is emptied and the layout shows a not-logged-in state
				// before the login screen may be launched.
				adapter.setDatas(null);
				adapter.notifyDataSetChanged();

				ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OTHER_ERROR, "您没有登录");
				ptrRefresh.refreshComplete();

				if (loginPromptShown) {
					loginPromptShown = false;
				} else {
					ServiceUtil.startLogin(this.getActivity());
				}
			} else {
				if (!ToolsUtil.isNetworkAvailable(this.getActivity())) {
					// Offline, the last list saved by MyGsonCallBack for this tab is shown instead.
					String cacheKey = "";
					switch (tabIndex) {
					case 0:
						cacheKey = "cache_key_msg_center";
						break;

					case 1:
						cacheKey = "cache_key_msg_center_unread";
						break;

					case 2:
						cacheKey = "cache_key_msg_center_read";
						break;
					}
					// The cached value is cast to a message list; a missing or empty entry shows
					// the no-data state instead.
					List<MessageCenterListBean.Data> list = (List<MessageCenterListBean.Data>) cache.getAsObject(cacheKey);
					if (list != null && list.size() > 0) {
						adapter.setDatas(list);
						// Selecting the last row shows the newest message, because the lists are
						// stored oldest first.
						lvList.setSelection(list.size() - 1);
						ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);
					} else {
						ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
					}
					ptrRefresh.refreshComplete();
				} else if (!hasMore) {
					ToolsUtil.showToast(this.getActivity(), "已经没有更多的消息记录");
					ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);

					ptrRefresh.refreshComplete();
				} else {
					pageIndex++;

					requestMessages();
				}
			}
		}
	}

	private void requestMessages() {
		final RequestParams params = new RequestParams();

		// The all tab sends no isread filter; the unread and read tabs send false and true.
		switch (tabIndex) {
		case 0:
			break;
		case 1:
			params.put("isread", false);
			break;

		case 2:
			params.put("isread", true);
			break;
		}

		params.put("pageindex",
				"" + pageIndex);
		// Pages hold 20 messages, newest first by creation time. MyGsonCallBack reverses each page
		// before showing it.
		params.put("pagesize", "20");
		params.put("sortorder", "desc");
		params.put("sortfield", "timecreate");

		UPMessage.getInstance().getMsgNoticeList(getActivity(), params,
				new MyGsonCallBack(getActivity()));
	}

	/**
	 * 标记已读
	 * @param position 点击的位置，全部标记时为-1
	 */
	private void markMessagesRead(List<MessageCenterListBean.Data> datas, int position) {
		// Rows that are already read are skipped, so a batch with no unread rows sends no request.
		// Each unread row becomes {"id": id, "isread": true} in the items array.
		if (datas != null && datas.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (MessageCenterListBean.Data data : datas) {
				if (!data.isread) {
					JSONObject jso = new JSONObject();
					try {
						jso.put("id", data.id);
						jso.put("isread", true);

						jsonArray.put(jso);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			if (jsonArray != null && jsonArray.length() > 0) {
				RequestParams params = new RequestParams();
				params.put("items", jsonArray);

				UPMessage.getInstance().updateMsgNoticeStatus(getActivity(),
						params, new MyGsonCallBack_U(getActivity(), position));
			}
		}
	}

	/**
	 * indexs are adapter positions. Their ids go to the server in one ids array and are also
	 * passed to the callback, which removes the same ids from the local command-message cache.
	 */
	private void deleteMessages(List<Integer> indexs) {
		if (indexs != null && indexs.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			List<String> idsList = new ArrayList<String>();

			for (Integer index : indexs) {
				String id = adapter.getItem(index).id;
				jsonArray.put(id);
				idsList.add(id);
			}

			if (jsonArray != null && jsonArray.length() > 0) {
				RequestParams params = new RequestParams();
				params.put("ids", jsonArray);

				UPMessage.getInstance().deleteMsgNotice(getActivity(), params,
						new MyGsonCallBack_D(getActivity(), indexs, idsList));
			}
		}
	}

	// 请求监察的ID
	private void requestSupervise(String biz_id) {
		final RequestParams params = new RequestParams();
		params.put("bizid", biz_id);

		UPSupervise.getInstance().getSuperviseId(getActivity(), params,
				new MyGsonCallBack_G(getActivity()));
	}

	/** dialog event  *******************************************/

	@Override
	public void onPositiveButtonClicked(int from) {
		// from is the request code given to the confirm dialog. It is -1 for the delete-all-read
		// menu entry, otherwise the row position from the context menu.
		List<Integer> indexs = new ArrayList<Integer>();

		// Collects the index of every read row in the current adapter data; with no data the list
		// stays empty and deleteMessages sends nothing.
		if (from == -1) {
			// 全部已读消息
			int size = adapter.getDatas() == null ? 0 : adapter.getDatas().size();
			for (int i = 0; i < size; i++) {
				if (adapter.getDatas().get(i).isread) {
					indexs.add(i);
				}
			}
		} else {
			indexs.add(from);
		}

		deleteMessages(indexs);
	}

	@OnClick({R.id.iv_top_back, R.id.iv_top_more})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_more:
			// The drop-down is shifted up by 8dp so that it sits close under the icon.
			popupMenu.showAsDropDown(v, 0, -ToolsUtil.dip2px(v.getContext(), 8.0F));
			break;

		case R.id.iv_top_back:
			getActivity().finish();
			break;
		}
	}

	/** adapter  ************************************************************/

	private static class MessageListAdapter extends
			BaseListAdapter<MessageCenterListBean.Data> {
		private DisplayImageOptions imageOptions;

		public MessageListAdapter(Context ctx) {
			super(ctx);

			// Image options are built once per adapter with a 25dp value and shared by all rows.
			imageOptions = PageRouter.createImageOptions(ToolsUtil.dip2px(ctx, 25.0F));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled: a new holder is created only when there is no convertView,
			// and otherwise the holder stored in its tag is reused.
			ItemViewHolder holder = null;
			if (convertView == null) {
				holder = new ItemViewHolder(context);
				convertView = holder.getConvertView();
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			holder.bind(getItem(position));

			return convertView;
		}

		/** item view holder  ********************************************/

		private static class ItemViewHolder extends BaseViewHolder {
			private TextView tvName;
			private TextView tvDot;
			private TextView tvMessage;
			private TextView tvTime;

			private TextView tvLine;

			private LinearLayout llDetail;
			private LinearLayout llSystemMessage;

			private List<String> systemFormTypes;

			public ItemViewHolder(Context ctx) {
				super(ctx);

				tvName = (TextView) findViewById(R.id.tv_name);
				tvDot = (TextView) findViewById(R.id.tv_dot);
				tvMessage = (TextView) findViewById(R.id.tv_message);
				tvTime = (TextView) findViewById(R.id.tv_time);
				tvLine = (TextView) findViewById(R.id.tv_line);

				llDetail = (LinearLayout) findViewById(R.id.ll_detail);
				llSystemMessage = (LinearLayout) findViewById(R.id.ll_system_message);

				// Built from AppConfig.WEB_ONLY_FORM_TYPES, the same array the item-click handler
				// checks.
				systemFormTypes = Arrays.asList(AppConfig.WEB_ONLY_FORM_TYPES);
			}

			@Override
			protected int onSetConvertViewResId() {
				return R.layout.share_list_adapter_message_chat_system;
			}

			public void bind(final MessageCenterListBean.Data data) {
				tvName.setText(data.title.trim());

				// The dot is shown only for unread messages.
				tvDot.setVisibility(data.isread ? View.GONE : View.VISIBLE);

				// timecreate is parsed with the pattern yyyy-MM-dd HH:mm and formatted by
				// ToolsUtil.formatDate with the HH:mm and yyyy-MM-dd HH:mm patterns.
				tvTime.setText(ToolsUtil.formatDate(
						ToolsUtil.parseDate(data.timecreate,
								"yyyy-MM-dd HH:mm"), "HH:mm",
						"yyyy-MM-dd HH:mm"));

				MessageCenterListBean.Data.ExtendBean extend = data.extend;
				// The divider and the detail area belong to messages with extend data. The detail
				// area is shown only when both func and biz_id are non-empty, which are the fields
				// the click routing reads.
				if (extend != null) {
					llSystemMessage.setTag(extend);

					tvLine.setVisibility(View.VISIBLE);

					if (!TextUtils.isEmpty(data.extend.func)) {
						if (!TextUtils.isEmpty(data.extend.biz_id)) {
							llDetail.setVisibility(View.VISIBLE);
						} else {
							llDetail.setVisibility(View.GONE);
						}
					} else {
						llDetail.setVisibility(View.GONE);
					}
				} else {
					llSystemMessage.setTag(null);
					llDetail.setVisibility(View.GONE);
					tvLine.setVisibility(View.GONE);
				}
				tvMessage.setText(data.content);
			}
		}
	}

	/** callback ***************************************************/

	// 标记
	private class MyGsonCallBack_U extends GsonCallBack<StringBean> {
		private Context context;
		private int position;

		public MyGsonCallBack_U(Context context, int position) {
			super(context);
			this.context = context;
			this.position = position;
		}

		@Override
		public void onStart() {
			super.onStart();
			this.showLoading(LoadingDialogFragment.newInstance("正在标记"),
					MessageCenterFragment.this.getFragmentManager());
		}

		@Override
		protected void onDoSuccess(StringBean t) {
			dismissLoading();

			// A status of 1 reloads page 1 through autoRefresh, so marked rows lose their dot and
			// leave the unread tab.
			if (t.status.equals("1")) {
				dismissLoading();
				ptrRefresh.autoRefresh();
			}
		}

		@Override
		public void onFailure(String strMsg) {
			super.onFailure(strMsg);
		}
	}

	// 删除
	private class MyGsonCallBack_D extends GsonCallBack<StringBean> {
		private Context context;
		private List<Integer> positions;
		private List<String> idsList;

		public MyGsonCallBack_D(Context context, List<Integer> indexs,
				List<String> idsList) {
			super(context);
			this.context = context;
			this.positions = indexs;
			this.idsList = idsList;
		}

		@Override
		public void onStart() {
			super.onStart();
			this.showLoading(LoadingDialogFragment.newInstance("正在删除"),
					MessageCenterFragment.this.getFragmentManager());
		}

		@Override
		protected void onDoSuccess(StringBean t) {
			// On a status of 1, pageIndex is cleared for the reload that follows. Every deleted id
			// is removed from the cached command-message list, the list is written back, and a
			// type 24 event is posted.
			if (t.status.equals("1")) {
				pageIndex = 0;

				if (idsList != null && idsList.size() > 0) {
					CacheManager cacheManager = CacheManager.get(getContext());
					LinkedList<ReceiveBean.CMDMsgBean> list = (LinkedList<ReceiveBean.CMDMsgBean>) cacheManager
							.getAsObject("cache_key_cmd_msg");

					if (list == null) {
						list = new LinkedList<ReceiveBean.CMDMsgBean>();
					}

					for (String thisId : idsList) {
						if (!TextUtils.isEmpty(thisId) && list != null
								&& list.size() > 0) {
							// Removing an element moves the next one into index i, so i is stepped
							// back to check that slot again. For a list [a, b, b] and the id of b:
							// b is removed at index 1, i drops to 0 and then rises to 1, where the
							// second b is found and removed.
							for (int i = 0; i < list.size(); i++) {
								ReceiveBean.CMDMsgBean bean = list.get(i);

								if (!TextUtils.isEmpty(bean.content.id)) {
									if (bean.content.id.equals(thisId)) {
										list.remove(bean);

										i -= 1;
									}
								}
							}
						}
					}

					cache.put("cache_key_cmd_msg", list);

					EventBus.getDefault().post(
							new MessageEvent(
									24, null,
									null));
				}

				ptrRefresh.autoRefresh();
			}
			dismissLoading();
		}

		@Override
		public void onFailure(String strMsg) {
			super.onFailure(strMsg);
		}
	}

	private class MyGsonCallBack extends GsonCallBack<MessageCenterListBean> {
		public MyGsonCallBack(Context context) {
			super(context);
		}

		@Override
		protected void onDoSuccess(MessageCenterListBean t) {
			// An empty later page shows a toast and leaves the current rows in place; an empty
			// first page empties the list.
			if (t.result.data == null || t.result.data.size() == 0) {
				ToolsUtil.showToast(getActivity(), "已经没有更多的消息记录");
				// pageIndex 1 means a fresh load, so an empty first page clears the list. An empty
				// later page leaves the rows already shown.
				if (pageIndex == 1) {
					adapter.setDatas(null);
					adapter.notifyDataSetChanged();
				}

				if (hasMore) {
					ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
				}
			} else {
				List<MessageCenterListBean.Data> list = t.result.data;

				// 加载更多
				if (adapter.getDatas() != null && pageIndex != 1) {
					List<MessageCenterListBean.Data> all = adapter.getDatas();

					Collections.reverse(list);
					all.addAll(0, list);
					adapter.setDatas(all);

					String cacheKey = "";
					switch (tabIndex) {
					case 0:
						cacheKey = "cache_key_msg_center";
						break;

					case 1:
						cacheKey = "cache_key_msg_center_unread";
						break;

					case 2:
						cacheKey = "cache_key_msg_center_read";
						break;
					}
					// The whole merged list is cached for the tab, so the offline path in
					// loadMessages shows every page loaded so far.
					cache.put(cacheKey, (Serializable) all);

					lvList.setSelection(list.size() - 1);

					adapter.notifyDataSetInvalidated();
				} else {
					// A first page, or a load with no rows yet, replaces the list with the page in
					// oldest-first order.
					Collections.reverse(list);
					adapter.setDatas(list);

					String cacheKey = "";
					switch (tabIndex) {
					case 0:
						cacheKey = "cache_key_msg_center";
						break;

					case 1:
						cacheKey = "cache_key_msg_center_unread";
						break;

					case 2:
						cacheKey = "cache_key_msg_center_read";
						break;
					}
					cache.put(cacheKey, (Serializable) list);
				}

				// Rows are stacked from the bottom, so a short list sits at the foot of the view
				// next to the newest message.
				lvList.setStackFromBottom(true);

				adapter.notifyDataSetChanged();
				ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);
			}

			ptrRefresh.refreshComplete();
			dismissLoading();
		}

		@Override
		public void onFailure(String strMsg) {
			super.onFailure(strMsg);
			// The failed page is asked for again by the next load.
			pageIndex--;
			ptrRefresh.refreshComplete();
		}
	}

	private class MyGsonCallBack_G extends GsonCallBack<StringBean> {
		private Context context;

		public MyGsonCallBack_G(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onDoSuccess(StringBean t) {
			// A status of 1 means t.result holds the supervise id, which is used to open the
			// supervise page.
			if (t.status.equals("1")) {
				PageRouter.openSupervise(context, t.result);
			}
		}

		@Override
		public void onFailure(String strMsg) {
			super.onFailure(strMsg);
		}
	}
}
