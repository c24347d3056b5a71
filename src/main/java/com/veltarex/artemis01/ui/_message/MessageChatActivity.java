/*
 * Runs a one-to-one chat screen: the peer's identity and optional sale fields come from the
 * launching intent, and stored messages are read from the database 20 per page, with each older
 * page placed before the current rows by pull-to-refresh. Typed text leaves as a SendEvent posted
 * on EventBus, and MessageUserBean events delivered on the main thread append incoming messages or
 * update the state of own sends. Tapping a message still marked local opens a dialog to resend or
 * delete it. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.veltarex.artemis01.ui._message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._message.MessageDataBean;
import com.veltarex.artemis01.dr._message.MessageUserBean;
import com.veltarex.artemis01.dr.greendao.MessageDataBeanDao;
import com.veltarex.artemis01.dr.greendao.MessageUserBeanDao;
import com.veltarex.artemis01.ui.views.BottomInputView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.sdl.listener.IListDialogListener;
import com.veltarex.sdl.fragment.ListDialogFragment;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.send.SendCallBack;
import com.veltarex.service.bg.schat.send.SendEvent;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr.bean.ExtendedParameterListBean;
import com.veltarex.service.util.ServiceDbHelper;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import g.api.app.AbsBaseActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.BooleanUtil;
import g.api.tools.ghttp.NetworkUtil;
import g.api.tools.ghttp.params.RequestParams;
import g.api.tools.cache.CacheManager;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 友友聊聊详情
 *
 */
public class MessageChatActivity extends AbsBaseActivity implements AdapterView
        .OnItemClickListener, IListDialogListener {
    /**
     * Main-thread handler that defers page loads from loadData; onDestroy empties and nulls it.
     */
    private Handler handler;
    private MessageDataBeanDao messageDataDao;
    private MessageUserBeanDao messageUserDao;

    private String myUid;
    private String myName;
    private String myHeader;

    private String userId;
    private String userNickname;
    private String userHeader;

    private BottomInputView inputView;
    private MessageChatAdapter adapter;
    private ListView listView;
    private MyPTRRefreshLayout refreshLayout;
    /**
     * Set when the resend dialog opens, read and then cleared in onListItemSelected.
     */
    private MessageDataBean selectedMessage;
    /**
     * Incremented before each query, so the first load reads page 1.
     */
    private int pageIndex = 0;
    /**
     * Turns false after the first empty page; from then on a pull only shows a toast.
     */
    private boolean hasMoreMessages = true;

    private String sellScorePrice;
    private String sellScoreCount;
    private String func;
    private String goodsId;
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_message_chat);
        // Registration makes onEventMainThread receive MessageUserBean events for as long as the
        // activity lives.
        EventBus.getDefault().register(this);
        handler = new Handler();
        messageDataDao = ServiceDbHelper.getInstance(this).getDaoSession()
                .getMessageDataBeanDao();
        messageUserDao = ServiceDbHelper.getInstance(this).getDaoSession()
                .getMessageUserBeanDao();

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("USER_ID");
            userNickname = intent.getStringExtra("USER_NICKNAME");
            userHeader = intent.getStringExtra("USER_HEADER");
            sellScorePrice = intent.getStringExtra("sell_score_price");
            sellScoreCount = intent.getStringExtra("sell_score_count");

            // The sender fields of every SendEvent come from the logged-in account.
            LoginResultBean loginuser = ServiceUtil.getLoginResult(this);
            myUid = loginuser.uid;
            myName = loginuser.uname;
            myHeader = loginuser.header;

            func = intent.getStringExtra("FUNC");
            // GOODS_ID and ORDER_ID are read only when FUNC is present; otherwise both stay null.
            if (func != null) {
                goodsId = intent.getStringExtra("GOODS_ID");
                orderId = intent.getStringExtra("ORDER_ID");
            }
        } else {
            finish();
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending runnable, so a queued loadMessages cannot run
            // after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
        if (ServiceUtil.isLogin(this)) {
            ChatUtils.connChatService(this, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_top_title)).setText(userNickname);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the input cleared before the screen closes.
                inputView.hideKeyboardAndClear(true);
                finish();
            }
        });
        refreshLayout = (MyPTRRefreshLayout) findViewById(R.id.ptr_refresh);
        PageRouter.initRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull loads the next older page; loadData ignores both flags.
                loadData(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top.
                return PtrHelper.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        inputView = (BottomInputView) findViewById(R.id.m_input_v);

        // If the peer's uid is in this cached list, the input's state control is hidden and the
        // hide-keyboard control shown; otherwise the reverse.
        ExtendedParameterListBean.ResultBean result = (ExtendedParameterListBean.ResultBean)
                CacheManager.get(this).getAsObject("extended_param_notreplymsguids");
        if (result != null && result.notreplymsguids != null && result.notreplymsguids.contains
                (userId)) {
            inputView.setStateVisible(false);
            inputView.setHideKeyboardVisible(true);
        } else {
            inputView.setStateVisible(true);
            inputView.setHideKeyboardVisible(false);
        }
        inputView.watchKeyboard(findViewById(R.id.rl_outside));
        inputView.setSendText("发送");
        inputView.setMaxLength(250);
        inputView.setTextSendListener(new BottomInputView.TextSendListener() {
            @Override
            public void onSend(String inputText, Object tag) {
                // Whitespace-only input is rejected and the field cleared; with no network the
                // text is kept so it can be sent again.
                if (TextUtils.isEmpty(inputText.toString().trim())) {
                    ToolsUtil.showToast(MessageChatActivity.this, "请输入内容");
                    inputView.getEdittext().setText("");
                } else if (NetworkUtil.isNetworkAvailable(MessageChatActivity.this)) {
                    sendMessage(inputText);
                    inputView.getEdittext().setText("");
                } else {
                    ToolsUtil.showToast(MessageChatActivity.this, "网络繁忙，请稍后再试");
                }
            }
        });

        listView = (ListView) findViewById(R.id.lv_list);
        // A non-selectable footer of the d_modular height adds space under the last message.
        listView.addFooterView(PageRouter.createSpaceView(this, Color.parseColor("#eeeeee"), (int) getResources()
                .getDimension(R.dimen.d_modular), false, false), null, false);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setStackFromBottom(false);
        // In normal transcript mode the list scrolls to new rows only when its last row is already
        // visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnItemClickListener(this);
        adapter = new MessageChatAdapter(this);
        adapter.setDatas(new LinkedList<MessageDataBean>());
        listView.setAdapter(adapter);
        // The first page is loaded directly, without going through the handler.
        loadMessages();
    }

    private void sendMessage(String inputText) {
        SendEvent sendEvent = new SendEvent(myUid, myName, myHeader, userId, userNickname,
                userHeader, sellScorePrice, sellScoreCount);
        sendEvent.msg = inputText;
        sendEvent.msg_type = "text";
        // The same local id is set on the event and put into ext as android_local_msg_id.
        sendEvent.local_msg_id = ChatUtils.getLocalMsgId();
        sendEvent.sendMsgCallBack = new SendCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(boolean isSuccess, boolean needLogin, String errorMsg) {
                // Only failures are handled: the error is shown as a toast, and needLogin also
                // triggers session-expiry handling.
                if (!isSuccess) {
                    ToolsUtil.showToast(MessageChatActivity.this, errorMsg);
                    if (needLogin) ServiceUtil.handleSessionExpired(MessageChatActivity.this);
                }
            }
        };
        RequestParams extData = new RequestParams();
        extData.put("android_local_msg_id", sendEvent.local_msg_id);
        sendEvent.ext = extData.toString();
        // The send is posted, not called, so whichever subscriber takes SendEvent performs it.
        EventBus.getDefault().post(sendEvent);
    }

    @Override
    public void loadData(final boolean first, final boolean second,
                                 int... extras) {
        if (ServiceUtil.isLogin(this)) {
            // Posting defers the load to a later main-thread pass, and the isFinishing check skips
            // it if the screen is closing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        loadMessages();
                    }
                }
            });
        } else {
            // Signed out nothing loads, but the pull-to-refresh indicator still finishes.
            refreshLayout.refreshComplete();
        }
    }

    private void loadMessages() {
        if (!hasMoreMessages) {// 没有更多记录时只提示
            ToolsUtil.showToast(MessageChatActivity.this, "已经没有更多的消息记录");
        } else {
            pageIndex++;
            // 按页码从数据库加载聊天记录
            List<MessageDataBean> messages = ChatUtils.getShowMessageDatasFromDB(messageDataDao,
                    pageIndex, 20, myUid, userId);
            // Each page is inserted at index 0, so older messages sit above newer ones; with 20
            // rows added, selection moves to index 19, the newest of the new page, just above the
            // row that was on top before.
            if (messages != null && messages.size() != 0) {
                adapter.getDatas().addAll(0, messages);
                listView.setSelection(messages.size() - 1);
                adapter.notifyDataSetInvalidated();
            } else {
                // An empty result ends paging; the toast shows only from page 2 on, so opening a
                // conversation with no history stays silent.
                hasMoreMessages = false;
                if (pageIndex != 1) {
                    ToolsUtil.showToast(this, "已经没有更多的消息记录");
                }
            }
        }
        // The refresh indicator is closed in every branch, including the no-more-messages case.
        refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
        refreshLayout.refreshComplete();
    }

    public void onEventMainThread(MessageUserBean user) {
        if (user != null && user.getAll_uid() != null) {
            // Only events for the open conversation are handled; others are ignored.
            if (user.getWith_uid().equals(userId)) {
                MessageDataBean msgbean = user.getMsg();
                if (msgbean != null) {
                    // Marked read because it arrives while this conversation is on screen.
                    msgbean.setIs_read(true);
                    LinkedList<MessageDataBean> datas = adapter.getDatas();
                    // 发送消息回调
                    boolean flag = true;
                    // An own message still marked local is appended the first time its id arrives;
                    // a later event with the same id marks the listed copy as failed to send.
                    if (BooleanUtil.isTrue(msgbean.getFromme())) {
                        // 是自己发出的消息
                        if (BooleanUtil.isTrue(msgbean.getIs_local())) {
                            // 说明本地发送了，暂时没有发送成功
                            for (MessageDataBean msgdata : datas) {
                                if (BooleanUtil.isTrue(msgdata.getIs_local())) {
                                    if (msgbean.getId().equals(msgdata.getId())) {
                                        // 说明列表中已有此消息
                                        flag = false;
                                        msgdata.setIs_local_send_fail(true);
                                        break;
                                    }
                                }
                            }
                            if (flag) {
                                datas.addLast(msgbean);
                            }
                        } else {
                            // 说明本地发送了，并且发送成功了
                            for (MessageDataBean msgdata : datas) {
                                if (BooleanUtil.isTrue(msgdata.getIs_local())) {
                                    // A confirmed message's id_local matches the id of its local
                                    // placeholder; clearing is_local stops taps from offering
                                    // resend, and nothing is appended if no placeholder matches.
                                    if (msgbean.getId_local().equals(msgdata.getId())) {
                                        // 说明列表中已有此消息
                                        msgdata.setIs_local(false);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // 是别人发给我的消息
                        datas.addLast(msgbean);
                    }
                    adapter.notifyDataSetChanged();
                    // The unread count is zeroed before the user is sent on in a MessageEvent.
                    user.setUnread_count(0);
                    EventBus.getDefault().post(new MessageEvent(10,
                            user, null));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so the position indexes adapter data.
        position -= listView.getHeaderViewsCount();
        MessageDataBean temp = adapter.getItem(position);
        // Only messages still marked local open the resend dialog.
        if (temp != null && BooleanUtil.isTrue(temp.getIs_local())) {
            showResendDialog(position, temp);
        }
    }

    private synchronized void showResendDialog(int position, MessageDataBean messageDataBean) {
        selectedMessage = messageDataBean;
        String showTitle = null;
        // Messages under 6 characters are shown whole; longer ones keep their first five, e.g.
        // "hello world" becomes "hello...".
        if (messageDataBean.getMsg().length() < 6) {
            showTitle = messageDataBean.getMsg();
        } else {
            showTitle = messageDataBean.getMsg().substring(0, 5) + "...";
        }
        // The position is passed as the request code, but onListItemSelected works from
        // selectedMessage.
        ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle(showTitle)
                .setItems(new String[]{"重新发送", "删除消息"})
                .setRequestCode(position)
                .show();
    }

    @Override
    public void onListItemSelected(CharSequence sequence, int which, int requestCode) {
        if (selectedMessage != null) {
            // Case 0 falls through into case 1, so a resend also removes the original from the
            // list and the database.
            switch (which) {
                case 0:
                    sendMessage(selectedMessage.getMsg());
                    // 重新发送后继续删除原消息
                case 1:
                    adapter.getDatas().remove(selectedMessage);
                    adapter.notifyDataSetInvalidated();
                    ChatUtils.deleteMessageDataBeanFromDB(messageDataDao, selectedMessage.getId());
                    break;
            }
            // Cleared so a repeated callback does nothing.
            selectedMessage = null;
        }
    }

}
