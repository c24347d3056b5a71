/*
 * Holds one permission's resource id, name and type and its operations text, each with a plain
 * getter and setter and no checks.
 */
package com.veltarex.artemis01.dr._home;

import java.io.Serializable;

/**
 * One cached permission: the resource, and its operations as the list's text, e.g. "[ADD, EDIT]".
 */
public class PermitBean implements Serializable {
    private String resid;
    private String resname;
    private String restype;
    private String operids;

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getResname() {
        return resname;
    }

    public void setResname(String resname) {
        this.resname = resname;
    }

    public String getRestype() {
        return restype;
    }

    public void setRestype(String restype) {
        this.restype = restype;
    }

    /**
     * Returned as one unparsed string, so any check for a single operation has to read it out of
     * this text.
     */
    public String getOperids() {
        return operids;
    }

    public void setOperids(String operids) {
        this.operids = operids;
    }
}
