/*
 * Response bean whose result is a list of OrganizationBean, the payload of UPFind.getOrganizeList;
 * the nested DataBean describes one entry tagged for the g.api tree view.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import g.api.views.tree.TreeNodeDesc;
import g.api.views.tree.TreeNodeId;
import g.api.views.tree.TreeNodeLabel;
import g.api.views.tree.TreeNodePid;

import java.io.Serializable;
import java.util.List;

public class OrganizationListBean extends BaseBean {
    public List<OrganizationBean> result;

    /**
     * id, pid, name and postname are marked as node key, parent key, label and description for the
     * tree. sort and adminlevel are ints, enable is a boolean, and the rest are strings.
     */
    public static class DataBean implements Serializable {


        /**
         * id : 013
         * name : 施工工人
         * ucode: eenf
         * sort : 13
         * enable : true
         * typeid: addd
         * adminlevel: 1000
         * unickname :
         * header :
         * fullname : 施工工人
         * deptid :
         * deptname :
         * postid : 013
         * postname : 施工工人
         * code : 013
         * pid : 0
         * catalog : 1
         */
        @TreeNodeId
        public String id;
        @TreeNodeLabel
        public String name;
        public String ucode;
        public int sort;
        public boolean enable;
        public String typeid;
        public int adminlevel;
        public String unickname;
        public String header;
        public String fullname;
        public String deptid;
        public String deptname;
        public String postid;
        @TreeNodeDesc
        public String postname;
        public String code;
        @TreeNodePid
        public String pid;
        public String catalog;
        /**
         * Not part of the sample payload; starts false for each entry.
         */
        public boolean isSelected = false;
    }
}
