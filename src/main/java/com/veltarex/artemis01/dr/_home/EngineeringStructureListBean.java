/*
 * Response bean whose result is a list of EngineeringStructureBean nodes.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.util.List;

public class EngineeringStructureListBean extends BaseBean {
    public List<EngineeringStructureBean> result;
}
