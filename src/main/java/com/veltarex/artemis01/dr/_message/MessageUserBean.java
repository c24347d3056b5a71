package com.veltarex.artemis01.dr._message;

import com.veltarex.artemis01.dr.greendao.DaoSession;

/**
 * One conversation of the signed-in user (greenDAO entity of MESSAGE_USER_BEAN): all_uid, the key,
 * is my_uid + "_" + with_uid; my_id points at its last MessageDataBean; unread_count counts the
 * messages received and not yet seen.
 */
public class MessageUserBean implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String my_uid;
    private String with_uid;
    private String all_uid;
    private int unread_count;
    private long sendtime;
    private String my_id;

    public MessageUserBean() {
    }

    public MessageUserBean(String my_uid, String with_uid, String all_uid, int unread_count, long sendtime, String my_id) {
        this.my_uid = my_uid;
        this.with_uid = with_uid;
        this.all_uid = all_uid;
        this.unread_count = unread_count;
        this.sendtime = sendtime;
        this.my_id = my_id;
    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public String getWith_uid() {
        return with_uid;
    }

    public void setWith_uid(String with_uid) {
        this.with_uid = with_uid;
    }

    public String getAll_uid() {
        return all_uid;
    }

    public void setAll_uid(String all_uid) {
        this.all_uid = all_uid;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    /** Session of the DAO that loaded this entity; used to resolve msg from my_id. */
    private transient DaoSession daoSession;
    private transient MessageDataBean msg;
    private transient String msg__resolvedKey;

    /** Called by MessageUserBeanDao when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The last message of the conversation: the MessageDataBean whose key is my_id. */
    public MessageDataBean getMsg() {
        String key = this.my_id;
        if (daoSession != null && (msg__resolvedKey == null || !msg__resolvedKey.equals(key))) {
            MessageDataBean found = daoSession.getMessageDataBeanDao().load(key);
            synchronized (this) {
                msg = found;
                msg__resolvedKey = key;
            }
        }
        return msg;
    }

    public void setMsg(MessageDataBean msg) {
        synchronized (this) {
            this.msg = msg;
            my_id = msg == null ? null : msg.getMy_id();
            msg__resolvedKey = my_id;
        }
    }

}
