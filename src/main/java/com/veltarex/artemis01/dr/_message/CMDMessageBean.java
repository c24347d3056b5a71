/*
 * Holds one command message row as plain fields with getters and setters. CMDMessageBeanDao builds
 * it through the five-argument constructor in column order and refreshes it through the setters.
 * content_id is only a string key, so nothing here loads the matching CMDMessageContent.
 */
package com.veltarex.artemis01.dr._message;

/**
 * A command message received by the chat service (greenDAO entity of CMDMESSAGE_BEAN), keyed by
 * msg_id; content_id links it to its CMDMessageContent.
 */
public class CMDMessageBean implements java.io.Serializable {
    /**
     * Fixed, so a serialized copy still reads back as long as the set of fields stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String msg_id;
    private String type;
    private String my_uid;
    /**
     * A primitive long, so it is 0 until set and can never be null, matching its INTEGER NOT NULL
     * column.
     */
    private long sendtime;
    private String content_id;

    public CMDMessageBean() {
    }

    public CMDMessageBean(String msg_id, String type, String my_uid, long sendtime, String content_id) {
        this.msg_id = msg_id;
        this.type = type;
        this.my_uid = my_uid;
        this.sendtime = sendtime;
        this.content_id = content_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }


}
