package com.veltarex.service.dr._mobile;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

/**
 * The version check answer: whether a newer client exists and how to get it.
 */
public class VersionBean extends BaseBean {
    public ResultBean result;

    public static class ResultBean implements Serializable {
        public ClientBean client;
    }

    public static class ClientBean implements Serializable {
        public boolean haveupdate;
        public OptionBean option;
    }

    public static class OptionBean implements Serializable {
        public String lastversion;
        public String description;
        public boolean ondescription;
        public boolean onmustupdate;
        public String downloadurl;
    }
}
