package com.veltarex.artemis01.dr._message;

/**
 * The routing part of a notice (greenDAO entity of CMDMESSAGE_EXTEND), keyed by bizid: the
 * function, form type and workflow code the message centre opens it by.
 */
public class CMDMessageExtend implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String func;
    private String bizid;
    private String formtype;
    private String wfcode;

    public CMDMessageExtend() {
    }

    public CMDMessageExtend(String func, String bizid, String formtype, String wfcode) {
        this.func = func;
        this.bizid = bizid;
        this.formtype = formtype;
        this.wfcode = wfcode;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getBizid() {
        return bizid;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public String getFormtype() {
        return formtype;
    }

    public void setFormtype(String formtype) {
        this.formtype = formtype;
    }

    public String getWfcode() {
        return wfcode;
    }

    public void setWfcode(String wfcode) {
        this.wfcode = wfcode;
    }


}
