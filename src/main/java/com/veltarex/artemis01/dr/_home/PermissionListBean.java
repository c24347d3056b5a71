/*
 * Response bean listing permissions: each DataBean names a resource by resid, resname and restype
 * and lists the operation ids allowed on it in operids; resname may arrive as null.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 权限列表bean
 */
public class PermissionListBean extends BaseBean {

    public List<DataBean> result;

    public static class DataBean implements Serializable {

        /**
         * resid : EngineersResumeSubmit
         * resname : null
         * restype : 功能
         * operids : ["input","commit"]
         */

        public String resid;
        public String resname;
        public String restype;
        public List<String> operids;
    }
}
