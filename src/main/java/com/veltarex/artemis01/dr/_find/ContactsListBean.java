/*
 * Response bean whose result holds a list of ContactsBean; the nested DataBean describes one
 * contact entry whose fields are tagged for the g.api tree view.
 */
package com.veltarex.artemis01.dr._find;

import com.veltarex.service.util.BaseBean;

import g.api.views.tree.TreeNodeDesc;
import g.api.views.tree.TreeNodeId;
import g.api.views.tree.TreeNodeLabel;
import g.api.views.tree.TreeNodePid;

import java.io.Serializable;
import java.util.List;

public class ContactsListBean extends BaseBean {
    public List<ContactsBean> result;

    /**
     * TreeNodeId, TreeNodePid, TreeNodeLabel and TreeNodeDesc mark id, pid, name and postname as
     * node key, parent key, label and description. An entry whose pid equals another entry's id is
     * therefore placed under that entry.
     */
    public static class DataBean implements Serializable {


        /**
         * unickname :
         * catalog : 1
         * sex : 2
         * phone :
         * email :
         * header :
         * id : sdfs
         * pid: ASDAS
         * name: fasf
         * sort: 1
         * postid : 687dsgf
         * postname : 建造师
         * location : 办公室一楼
         * deptid :
         * deptname : 研发部
         */
        @TreeNodeId
        public String id;
        @TreeNodeLabel
        public String name;
        public String unickname;
        public int sex;
        public String phone;
        public String email;
        public String header;
        @TreeNodePid
        public String pid;
        public int sort;
        public String postid;
        @TreeNodeDesc
        public String postname;
        public String location;
        public String deptid;
        public String deptname;
        public String catalog;
        /**
         * Not part of the sample payload; starts false for every new entry.
         */
        public boolean isSelected = false;
    }
}
