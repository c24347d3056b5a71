/*
 * Holds one row of a contacts tree as plain fields, each with a getter and setter and no other
 * logic. The four tree annotations tell the g.api tree which fields give a node's key, parent
 * link, label and description, so renaming or moving them changes how the tree is built. It
 * implements Serializable, so a whole bean can be passed between screens or stored.
 */
package com.veltarex.artemis01.dr._find;

import g.api.views.tree.TreeNodeDesc;
import g.api.views.tree.TreeNodeId;
import g.api.views.tree.TreeNodeLabel;
import g.api.views.tree.TreeNodePid;

/**
 * One contact or department of the contacts tree (greenDAO entity of CONTACTS_BEAN, keyed by id;
 * also the bean of the contacts answer). The tree annotations give the g.api tree its node key
 * (id), parent (pid), label (name) and description (postname).
 */
public class ContactsBean implements java.io.Serializable {
    /**
     * Java serialization checks this number when reading an instance back; keeping it fixed lets
     * instances written before a compatible field change still be read.
     */
    private static final long serialVersionUID = 1L;

    private String unickname;
    private int sex;
    private String postid;
    private String deptid;
    @TreeNodeDesc
    private String postname;
    /**
     * The node key; pid values in other beans refer to it.
     */
    @TreeNodeId
    private String id;
    /**
     * Holds the id of the parent node.
     */
    @TreeNodePid
    private String pid;
    private String catalog;
    private String deptname;
    @TreeNodeLabel
    private String name;
    private int sort;
    private String phone;
    private String location;
    private String header;
    private String email;
    /**
     * Only a local flag: the no-arg constructor leaves it false until setIsSelected changes it.
     */
    private boolean isSelected;

    /**
     * Leaves every String field null, sex and sort at 0 and isSelected false; callers fill the
     * bean through its setters.
     */
    public ContactsBean() {
    }

    /**
     * Arguments follow the field declaration order. Most are Strings, so swapping two of them,
     * such as id and pid, still compiles but silently rewires the tree.
     */
    public ContactsBean(String unickname, int sex, String postid, String deptid, String postname, String id, String pid, String catalog, String deptname, String name, int sort, String phone, String location, String header, String email, boolean isSelected) {
        this.unickname = unickname;
        this.sex = sex;
        this.postid = postid;
        this.deptid = deptid;
        this.postname = postname;
        this.id = id;
        this.pid = pid;
        this.catalog = catalog;
        this.deptname = deptname;
        this.name = name;
        this.sort = sort;
        this.phone = phone;
        this.location = location;
        this.header = header;
        this.email = email;
        this.isSelected = isSelected;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A plain number; this class neither sorts nor compares beans by it.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Named getIsSelected to pair with setIsSelected; it returns the field unchanged.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


}
