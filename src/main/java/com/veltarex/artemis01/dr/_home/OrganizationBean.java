package com.veltarex.artemis01.dr._home;

import java.io.Serializable;

import g.api.views.tree.TreeNodeDesc;
import g.api.views.tree.TreeNodeId;
import g.api.views.tree.TreeNodeLabel;
import g.api.views.tree.TreeNodePid;

/**
 * One node of the organisation list (org/list): a department, post or user ("catalog" says which).
 * The tree list reads id, pid, name and postname through the tree marks.
 */
public class OrganizationBean implements Serializable {
    @TreeNodeId
    private String id;
    @TreeNodePid
    private String pid;
    @TreeNodeLabel
    private String name;
    @TreeNodeDesc
    private String postname;
    private int sort;
    private String catalog;
    private String header;
    private String unickname;
    private String deptid;
    private String deptname;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getPostname() {
        return postname;
    }

    public int getSort() {
        return sort;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getHeader() {
        return header;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getDeptname() {
        return deptname;
    }
}
