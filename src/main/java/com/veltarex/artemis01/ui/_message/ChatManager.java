package com.veltarex.artemis01.ui._message;

import android.content.Context;

import com.veltarex.artemis01.dr._message.MessageUserBean;
import com.veltarex.artemis01.dr.greendao.MessageUserBeanDao;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.util.ServiceDbHelper;

import g.api.tools.cache.CacheManager;
import g.api.views.textview.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's conversations while the main screen runs: their unread counts (the badge
 * of the messages tab) and the command messages (new notices) received.
 */
public class ChatManager {
    /** The cache key of the received command messages, as the message centre reads them. */
    public static final String CACHE_KEY_CMD_MSG = "cache_key_cmd_msg";

    private final Context context;
    private final String myUid;
    private final Map<String, MessageUserBean> users = new LinkedHashMap<String, MessageUserBean>();

    public ChatManager(Context context, String myUid) {
        this.context = context.getApplicationContext();
        this.myUid = myUid;
        List<MessageUserBean> stored = userDao().queryBuilder()
                .where(MessageUserBeanDao.Properties.My_uid.eq(myUid)).list();
        for (MessageUserBean bean : stored) {
            users.put(bean.getAll_uid(), bean);
        }
    }

    private MessageUserBeanDao userDao() {
        return ServiceDbHelper.getInstance(context).getDaoSession().getMessageUserBeanDao();
    }

    /** Takes a changed conversation of this user (its unread count included) and stores it. */
    public void addUserMessage(MessageUserBean bean) {
        if (bean == null || bean.getAll_uid() == null || !myUid.equals(bean.getMy_uid())) {
            return;
        }
        users.put(bean.getAll_uid(), bean);
        userDao().insertOrReplace(bean);
    }

    /** The messages received and not yet seen, over all conversations. */
    public int getUnreadCount() {
        int count = 0;
        for (MessageUserBean bean : users.values()) {
            count += bean.getUnread_count();
        }
        return count;
    }

    /** The conversations, the latest first. */
    public List<MessageUserBean> getUserMessages() {
        List<MessageUserBean> list = new ArrayList<MessageUserBean>(users.values());
        Collections.sort(list, new Comparator<MessageUserBean>() {
            @Override
            public int compare(MessageUserBean a, MessageUserBean b) {
                return Long.compare(b.getSendtime(), a.getSendtime());
            }
        });
        return list;
    }

    /** Shows the unread count on the badge, or hides it when there is none. */
    public void updateUnreadBadge(BadgeView badge) {
        if (badge == null) {
            return;
        }
        int count = getUnreadCount();
        badge.setBadgeCount(count);
        badge.showBadge(count > 0);
    }

    /** Keeps a received command message (once per notice) where the message centre reads it. */
    public void handleCmdMsg(ReceiveBean.CMDMsgBean cmdBean) {
        if (cmdBean == null || cmdBean.content == null) {
            return;
        }
        CacheManager cache = CacheManager.get(context);
        LinkedList<ReceiveBean.CMDMsgBean> list = cache.getAsObject(CACHE_KEY_CMD_MSG);
        if (list == null) {
            list = new LinkedList<ReceiveBean.CMDMsgBean>();
        }
        for (ReceiveBean.CMDMsgBean known : list) {
            if (known.content != null && cmdBean.content.id != null
                    && cmdBean.content.id.equals(known.content.id)) {
                return;
            }
        }
        list.addLast(cmdBean);
        cache.put(CACHE_KEY_CMD_MSG, list);
    }

    public void release() {
        users.clear();
    }
}
