/*
 * Holds one notice text row as plain fields with getters and setters. The all-field constructor
 * takes the fields in declared order, id through bizid. bizid is stored only as a string, so
 * nothing here loads the matching CMDMessageExtend.
 */
package com.veltarex.artemis01.dr._message;

/**
 * The text of a notice (greenDAO entity of CMDMESSAGE_CONTENT), keyed by the notice id; bizid
 * links it to its CMDMessageExtend.
 */
public class CMDMessageContent implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String timecreate;
    /**
     * A primitive boolean, so it is false after the no-argument constructor and a new notice reads
     * as unread until it is set.
     */
    private boolean isread;
    private String bizid;

    public CMDMessageContent() {
    }

    /**
     * All six values go in by position, and title, content and timecreate are neighbouring
     * Strings, so swapping two of them still compiles and stores the wrong text.
     */
    public CMDMessageContent(String id, String title, String content, String timecreate, boolean isread, String bizid) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.timecreate = timecreate;
        this.isread = isread;
        this.bizid = bizid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimecreate() {
        return timecreate;
    }

    public void setTimecreate(String timecreate) {
        this.timecreate = timecreate;
    }

    public boolean getIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getBizid() {
        return bizid;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }


}
