/*
 * Holds one stored chat message as private fields, filled either by the twenty-six-argument
 * constructor or by the setters. MessageUserBean.setMsg copies this bean's my_id into its own
 * my_id, and MessageUserBean.getMsg loads a message by that value, so my_id is what ties a
 * conversation to its last message. Sender and receiver details are kept on each message as
 * separate from_ and to_ fields.
 */
package com.veltarex.artemis01.dr._message;

/**
 * One chat message as stored on this device (greenDAO entity of MESSAGE_DATA_BEAN). my_id, the
 * key, is the owner's uid and the message id joined, so both sides of a chat can share a device.
 * id is the server's message id, or the local id (id_local) while a sent message is pending.
 */
public class MessageDataBean implements java.io.Serializable {
    /**
     * Fixed, so a serialized message still reads back as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * By the class rule this holds id_local while a sent message is pending and the server id
     * afterwards. Setting it does not touch my_id.
     */
    private String id;
    private String appid;
    private String msg;
    private String msg_ext;
    private String msg_type;
    /**
     * Both times are primitive longs, so they are 0 until set and never null.
     */
    private long sendtime;
    private long readtime;
    /**
     * Every boolean here is primitive and starts false after the no-argument constructor, so a
     * bare bean reads as not system, not fromme, unread and not local.
     */
    private boolean system;
    private boolean fromme;
    private int msg_len;
    private String my_uid;
    /**
     * This is the entity key. MessageUserBean.getMsg passes its own my_id to the message DAO's
     * load, so a conversation finds this message only while the two strings are equal.
     */
    private String my_id;
    /**
     * The other side of the chat. MessageUserBean builds its all_uid key from my_uid, "_" and this
     * value, so "u1" and "u2" give "u1_u2".
     */
    private String with_uid;
    private boolean is_read;
    private boolean is_show_time;
    private boolean is_local;
    private boolean is_local_send_fail;
    private String from_uid;
    private String from_uname;
    private String from_unickename;
    private String from_uheader;
    private String to_uid;
    private String to_uname;
    private String to_unickename;
    private String to_uheader;
    /**
     * Still holds the local id after id is set to the server's id, because setId does not change
     * it.
     */
    private String id_local;

    public MessageDataBean() {
    }

    /**
     * Arguments are positional, and many neighbours share a type, such as from_uid, from_uname,
     * from_unickename and from_uheader. A swapped pair therefore compiles and silently stores the
     * wrong value.
     */
    public MessageDataBean(String id, String appid, String msg, String msg_ext, String msg_type, long sendtime, long readtime, boolean system, boolean fromme, int msg_len, String my_uid, String my_id, String with_uid, boolean is_read, boolean is_show_time, boolean is_local, boolean is_local_send_fail, String from_uid, String from_uname, String from_unickename, String from_uheader, String to_uid, String to_uname, String to_unickename, String to_uheader, String id_local) {
        this.id = id;
        this.appid = appid;
        this.msg = msg;
        this.msg_ext = msg_ext;
        this.msg_type = msg_type;
        this.sendtime = sendtime;
        this.readtime = readtime;
        this.system = system;
        this.fromme = fromme;
        this.msg_len = msg_len;
        this.my_uid = my_uid;
        this.my_id = my_id;
        this.with_uid = with_uid;
        this.is_read = is_read;
        this.is_show_time = is_show_time;
        this.is_local = is_local;
        this.is_local_send_fail = is_local_send_fail;
        this.from_uid = from_uid;
        this.from_uname = from_uname;
        this.from_unickename = from_unickename;
        this.from_uheader = from_uheader;
        this.to_uid = to_uid;
        this.to_uname = to_uname;
        this.to_unickename = to_unickename;
        this.to_uheader = to_uheader;
        this.id_local = id_local;
    }

    public String getId() {
        return id;
    }

    /**
     * Changing id alone leaves my_id, the key, as it was. The stored key only reflects the new id
     * if my_id is set again.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg_ext() {
        return msg_ext;
    }

    public void setMsg_ext(String msg_ext) {
        this.msg_ext = msg_ext;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public long getReadtime() {
        return readtime;
    }

    public void setReadtime(long readtime) {
        this.readtime = readtime;
    }

    public boolean getSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean getFromme() {
        return fromme;
    }

    public void setFromme(boolean fromme) {
        this.fromme = fromme;
    }

    public int getMsg_len() {
        return msg_len;
    }

    public void setMsg_len(int msg_len) {
        this.msg_len = msg_len;
    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public String getMy_id() {
        return my_id;
    }

    /**
     * Changing my_id changes the entity key. A MessageUserBean still holding the old value then
     * loads whatever row has that old key, if there is one.
     */
    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getWith_uid() {
        return with_uid;
    }

    public void setWith_uid(String with_uid) {
        this.with_uid = with_uid;
    }

    public boolean getIs_read() {
        return is_read;
    }

    /**
     * is_read, is_local and is_local_send_fail are independent flags, and nothing in this class
     * keeps them consistent with each other.
     */
    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean getIs_show_time() {
        return is_show_time;
    }

    public void setIs_show_time(boolean is_show_time) {
        this.is_show_time = is_show_time;
    }

    public boolean getIs_local() {
        return is_local;
    }

    public void setIs_local(boolean is_local) {
        this.is_local = is_local;
    }

    public boolean getIs_local_send_fail() {
        return is_local_send_fail;
    }

    public void setIs_local_send_fail(boolean is_local_send_fail) {
        this.is_local_send_fail = is_local_send_fail;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_uname() {
        return from_uname;
    }

    public void setFrom_uname(String from_uname) {
        this.from_uname = from_uname;
    }

    public String getFrom_unickename() {
        return from_unickename;
    }

    public void setFrom_unickename(String from_unickename) {
        this.from_unickename = from_unickename;
    }

    public String getFrom_uheader() {
        return from_uheader;
    }

    public void setFrom_uheader(String from_uheader) {
        this.from_uheader = from_uheader;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_uname() {
        return to_uname;
    }

    public void setTo_uname(String to_uname) {
        this.to_uname = to_uname;
    }

    public String getTo_unickename() {
        return to_unickename;
    }

    public void setTo_unickename(String to_unickename) {
        this.to_unickename = to_unickename;
    }

    public String getTo_uheader() {
        return to_uheader;
    }

    public void setTo_uheader(String to_uheader) {
        this.to_uheader = to_uheader;
    }

    public String getId_local() {
        return id_local;
    }

    public void setId_local(String id_local) {
        this.id_local = id_local;
    }


}
