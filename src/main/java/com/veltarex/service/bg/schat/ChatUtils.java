package com.veltarex.service.bg.schat;

import android.content.Context;
import android.content.Intent;

import com.veltarex.artemis01.dr._message.MessageDataBean;
import com.veltarex.artemis01.dr._message.MessageUserBean;
import com.veltarex.artemis01.dr.greendao.DaoSession;
import com.veltarex.artemis01.dr.greendao.MessageDataBeanDao;
import com.veltarex.artemis01.dr.greendao.MessageUserBeanDao;
import com.veltarex.artemis01.ui._message.MessageEvent;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.bg.schat.send.SendEvent;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceDbHelper;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import g.api.tools.ghttp.params.RequestParams;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The chat's work: starting the chat service, sending and receiving messages at the server and
 * keeping them in the local store (MessageDataBean per message, MessageUserBean per
 * conversation). Each change of a conversation is posted on the EventBus as its MessageUserBean,
 * with the changed message as getMsg().
 */
public class ChatUtils {
    private static final AtomicInteger LOCAL_SEQ = new AtomicInteger();

    /** Starts (connect true) or stops the chat service; starting also fetches at once. */
    public static void connChatService(Context context, boolean connect) {
        Intent intent = new Intent(context, ChatService.class);
        if (connect) {
            context.startService(intent);
            receiveMessages(context);
        } else {
            context.stopService(intent);
        }
    }

    /** A new id for a message sent from this device, unique in this process. */
    public static String getLocalMsgId() {
        return "local_" + System.currentTimeMillis() + "_" + LOCAL_SEQ.incrementAndGet();
    }

    /**
     * Page pageIndex (from 1) of the conversation of myUid with withUid, pageSize messages, oldest
     * first; page 1 holds the newest messages.
     */
    public static List<MessageDataBean> getShowMessageDatasFromDB(MessageDataBeanDao dao,
            int pageIndex, int pageSize, String myUid, String withUid) {
        List<MessageDataBean> list = dao.queryBuilder()
                .where(MessageDataBeanDao.Properties.My_uid.eq(myUid),
                        MessageDataBeanDao.Properties.With_uid.eq(withUid))
                .orderDesc(MessageDataBeanDao.Properties.Sendtime)
                .offset((pageIndex - 1) * pageSize).limit(pageSize).list();
        Collections.reverse(list);
        return list;
    }

    /** Deletes the stored messages with this message id. */
    public static void deleteMessageDataBeanFromDB(MessageDataBeanDao dao, String id) {
        dao.deleteInTx(dao.queryBuilder().where(MessageDataBeanDao.Properties.Id.eq(id)).list());
    }

    /**
     * Sends the event's message: stores it as a pending local message (posted once), posts it to
     * the server, then replaces it by the server's copy, or marks it failed and posts it again.
     */
    public static void sendMessage(final Context context, final SendEvent event) {
        final DaoSession session = ServiceDbHelper.getInstance(context).getDaoSession();
        final MessageDataBean local = new MessageDataBean();
        local.setId(event.local_msg_id);
        local.setId_local(event.local_msg_id);
        local.setMsg(event.msg);
        local.setMsg_type(event.msg_type);
        local.setMsg_ext(event.ext);
        local.setMsg_len(event.msg == null ? 0 : event.msg.length());
        local.setSendtime(System.currentTimeMillis());
        local.setReadtime(local.getSendtime());
        local.setFromme(true);
        local.setIs_read(true);
        local.setIs_local(true);
        local.setMy_uid(event.from_uid);
        local.setWith_uid(event.to_uid);
        local.setMy_id(event.from_uid + "_" + event.local_msg_id);
        local.setFrom_uid(event.from_uid);
        local.setFrom_uname(event.from_uname);
        local.setFrom_uheader(event.from_uheader);
        local.setTo_uid(event.to_uid);
        local.setTo_uname(event.to_uname);
        local.setTo_uheader(event.to_uheader);
        session.getMessageDataBeanDao().insertOrReplace(local);
        postConversation(session, local, 0);

        if (event.sendMsgCallBack != null) {
            event.sendMsgCallBack.onStart();
        }
        RequestParams params = new RequestParams();
        params.put("to_uid", event.to_uid);
        params.put("msg", event.msg);
        params.put("msg_type", event.msg_type);
        params.put("msg_ext", event.ext);
        params.put("local_msg_id", event.local_msg_id);
        UPChat.getInstance().send(context, params, new GsonCallBack<ReceiveBean.SentBean>(context) {
            @Override
            protected void onDoSuccess(ReceiveBean.SentBean bean) {
                MessageDataBean sent = toMessage(local.getMy_uid(), bean.result);
                sent.setId_local(local.getId_local());
                sent.setIs_read(true);
                session.getMessageDataBeanDao().deleteByKey(local.getMy_id());
                session.getMessageDataBeanDao().insertOrReplace(sent);
                postConversation(session, sent, 0);
                if (event.sendMsgCallBack != null) {
                    event.sendMsgCallBack.onResult(true, false, null);
                }
            }

            @Override
            public void onFailure(String msg) {
                local.setIs_local_send_fail(true);
                session.getMessageDataBeanDao().insertOrReplace(local);
                postConversation(session, local, 0);
                if (event.sendMsgCallBack != null) {
                    event.sendMsgCallBack.onResult(false, "请先登录".equals(msg), "发送失败：" + msg);
                }
            }

            @Override
            public void onError(Exception e) {
                onFailure("数据解析失败");
            }
        });
    }

    /**
     * Fetches the messages sent to the signed-in user: each is stored, counted unread in its
     * conversation and posted; each command message is posted as MessageEvent 23.
     */
    public static void receiveMessages(final Context context) {
        if (!ServiceUtil.isLogin(context)) {
            return;
        }
        final String myUid = ServiceUtil.getUser(context).uid;
        UPChat.getInstance().receive(context, new GsonCallBack<ReceiveBean>(context) {
            @Override
            protected void onDoSuccess(ReceiveBean bean) {
                if (bean.result == null) {
                    return;
                }
                DaoSession session = ServiceDbHelper.getInstance(context).getDaoSession();
                if (bean.result.msgs != null) {
                    for (ReceiveBean.ChatMsgBean m : bean.result.msgs) {
                        MessageDataBean data = toMessage(myUid, m);
                        session.getMessageDataBeanDao().insertOrReplace(data);
                        postConversation(session, data, 1);
                    }
                }
                if (bean.result.cmds != null) {
                    for (ReceiveBean.CMDMsgBean cmd : bean.result.cmds) {
                        EventBus.getDefault().post(new MessageEvent(23, null, cmd));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Polling again later; nothing to tell the user.
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /** The server's message as stored on the device of myUid. */
    static MessageDataBean toMessage(String myUid, ReceiveBean.ChatMsgBean m) {
        MessageDataBean data = new MessageDataBean();
        boolean fromMe = myUid.equals(m.from_uid);
        data.setId(m.id);
        data.setId_local(m.id_local);
        data.setMsg(m.msg);
        data.setMsg_ext(m.msg_ext);
        data.setMsg_type(m.msg_type);
        data.setMsg_len(m.msg == null ? 0 : m.msg.length());
        data.setSendtime(m.sendtime);
        data.setFromme(fromMe);
        data.setMy_uid(myUid);
        data.setWith_uid(fromMe ? m.to_uid : m.from_uid);
        data.setMy_id(myUid + "_" + m.id);
        data.setFrom_uid(m.from_uid);
        data.setFrom_uname(m.from_uname);
        data.setFrom_unickename(m.from_uname);
        data.setFrom_uheader(m.from_uheader);
        data.setTo_uid(m.to_uid);
        data.setTo_uname(m.to_uname);
        data.setTo_unickename(m.to_uname);
        data.setTo_uheader(m.to_uheader);
        return data;
    }

    /**
     * Makes msg the last message of its conversation, adds unreadAdd to its unread count, stores
     * the conversation and posts it.
     */
    static void postConversation(DaoSession session, MessageDataBean msg, int unreadAdd) {
        MessageUserBeanDao userDao = session.getMessageUserBeanDao();
        String allUid = msg.getMy_uid() + "_" + msg.getWith_uid();
        MessageUserBean user = userDao.load(allUid);
        if (user == null) {
            user = new MessageUserBean();
            user.setAll_uid(allUid);
            user.setMy_uid(msg.getMy_uid());
            user.setWith_uid(msg.getWith_uid());
        }
        user.setUnread_count(user.getUnread_count() + unreadAdd);
        user.setSendtime(msg.getSendtime());
        user.setMsg(msg);
        userDao.insertOrReplace(user);
        EventBus.getDefault().post(user);
    }
}
