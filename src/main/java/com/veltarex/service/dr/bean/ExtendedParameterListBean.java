package com.veltarex.service.dr.bean;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The app's extended parameters; cached (its result) under "extended_param_notreplymsguids".
 */
public class ExtendedParameterListBean extends BaseBean {
    public ResultBean result;

    public static class ResultBean implements Serializable {
        /** Users who take no replies: their chat shows no input bar. */
        public List<String> notreplymsguids;
    }
}
