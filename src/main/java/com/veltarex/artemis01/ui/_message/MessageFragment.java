/*
 * The fragment is registered on EventBus from onCreate to onDestroy, and its root view and adapter
 * are created once and reused when the view is recreated. onResume, any posted MessageUserBean and
 * message events of type 10, 23 or 24 all reload through loadData, which queries the conversation
 * table and reads the cached notice list each time. openChat clears a conversation's unread count
 * in the database and posts a type 10 event, which also brings this list back through loadData.
 */
package com.veltarex.artemis01.ui._message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._message.MessageDataBean;
import com.veltarex.artemis01.dr._message.MessageUserBean;
import com.veltarex.artemis01.dr.greendao.MessageUserBeanDao;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.util.ServiceDbHelper;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.cache.CacheManager;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The messages tab of MainActivity: the entry of the message centre (with the count of notices
 * received) and the signed-in user's conversations, the latest first, each with its last message
 * and unread count. A conversation opens the chat and counts as read.
 */
public class MessageFragment extends AbsBaseFragment {
    private ConversationAdapter adapter;
    private TextView tvNoticeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, not onCreateView, so events still reload the list while the view
        // is detached; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and adapter are built once per fragment instance; later calls return the
        // same view, detached from its old parent by removeFromParent.
        if (getRootView() == null) {
            View v = inflater.inflate(R.layout.share_fragment_message, container, false);
            setRootView(v);
            tvNoticeCount = (TextView) v.findViewById(R.id.tv_notice_count);
            v.findViewById(R.id.ll_message_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(FragmentShellActivity.createIntent(view.getContext(),
                            MessageCenterFragment.class, null));
                }
            });
            ListView lvList = (ListView) v.findViewById(R.id.lv_list);
            adapter = new ConversationAdapter(v.getContext());
            lvList.setAdapter(adapter);
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openChat(adapter.getItem(position));
                }
            });
        }
        return ToolsUtil.removeFromParent(getRootView());
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
        loadData(false, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    /** Reads the conversations of the signed-in user (none when signed out). */
    @Override
    public void loadData(boolean first, boolean second, int... extras) {
        // Stops a load before the view has been created or after the fragment has left its
        // activity.
        if (adapter == null || getActivity() == null) {
            return;
        }
        // Starts empty so a signed-out user sees an empty list, not the previous user's rows.
        List<MessageUserBean> list = new LinkedList<MessageUserBean>();
        if (ServiceUtil.isLogin(getActivity())) {
            // The database does the ordering, latest sendtime first, on every load, so the adapter
            // needs no sorting of its own.
            list = ServiceDbHelper.getInstance(getActivity()).getDaoSession().getMessageUserBeanDao()
                    .queryBuilder()
                    .where(MessageUserBeanDao.Properties.My_uid.eq(ServiceUtil.getUser(getActivity()).uid))
                    .orderDesc(MessageUserBeanDao.Properties.Sendtime).list();
        }
        adapter.setDatas(list);
        adapter.notifyDataSetChanged();
        // The notice count is the size of the cached command list that ChatManager.handleCmdMsg
        // fills with one entry per notice id; zero shows an empty text rather than 0.
        LinkedList<ReceiveBean.CMDMsgBean> notices = CacheManager.get(getActivity())
                .getAsObject(ChatManager.CACHE_KEY_CMD_MSG);
        int count = notices == null ? 0 : notices.size();
        tvNoticeCount.setText(count > 0 ? String.valueOf(count) : "");
    }

    private void openChat(MessageUserBean user) {
        if (user == null) {
            return;
        }
        // Name and header come from the last message: if the user sent it, the other party is its
        // recipient, otherwise its sender; with no last message both stay null.
        MessageDataBean last = user.getMsg();
        String name = null;
        String header = null;
        if (last != null) {
            name = last.getFromme() ? last.getTo_unickename() : last.getFrom_unickename();
            header = last.getFromme() ? last.getTo_uheader() : last.getFrom_uheader();
        }
        // Only a conversation with unread messages is written back and announced; the type 10
        // event reaches onEventMainThread here as well as any other subscriber.
        if (user.getUnread_count() > 0) {
            user.setUnread_count(0);
            ServiceDbHelper.getInstance(getActivity()).getDaoSession().getMessageUserBeanDao().update(user);
            EventBus.getDefault().post(new MessageEvent(10, user, null));
        }
        PageRouter.startChat(getActivity(), user.getWith_uid(), name, header, null, null, null, null, null);
    }

    /**
     * Any posted MessageUserBean reloads the whole list.
     */
    public void onEventMainThread(MessageUserBean bean) {
        loadData(false, true);
    }

    public void onEventMainThread(MessageEvent event) {
        // Types 10, 23 and 24 change conversations or notices; other types such as 11 and 25 are
        // ignored here.
        if (event != null && (event.type == 10 || event.type == 23 || event.type == 24)) {
            loadData(false, true);
        }
    }

    /** A conversation row: the other user's name, the last message, its time and unread count. */
    private static class ConversationAdapter extends BaseListAdapter<MessageUserBean> {
        ConversationAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.share_list_adapter_message_chat_system, parent, false);
                // These two views are hidden once at inflation, so recycled rows keep them hidden.
                convertView.findViewById(R.id.ll_detail).setVisibility(View.GONE);
                convertView.findViewById(R.id.tv_line).setVisibility(View.GONE);
            }
            MessageUserBean user = getItem(position);
            MessageDataBean last = user.getMsg();
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvDot = (TextView) convertView.findViewById(R.id.tv_dot);
            // Falls back to with_uid, the id also passed to startChat, when there is no last
            // message.
            String name = user.getWith_uid();
            if (last != null) {
                name = last.getFromme() ? last.getTo_unickename() : last.getFrom_unickename();
            }
            tvName.setText(name);
            // Visibility and text are both set on every call so a recycled row does not keep
            // another conversation's count.
            tvDot.setVisibility(user.getUnread_count() > 0 ? View.VISIBLE : View.GONE);
            tvDot.setText(String.valueOf(user.getUnread_count()));
            ((TextView) convertView.findViewById(R.id.tv_message)).setText(last == null ? "" : last.getMsg());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(ToolsUtil.formatDate(
                    new Date(user.getSendtime()), "HH:mm", "yyyy-MM-dd HH:mm"));
            return convertView;
        }
    }
}
