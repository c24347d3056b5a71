package com.veltarex.service.dr._member;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Security questions: the slots to fill (member/questionlist) or the questions to answer
 * (member/authbyquestionstep1, member/pwdfindstep2authquestion1).
 */
public class SecurityBean extends BaseBean {
    public List<SecurityResultBean> result;

    public static class SecurityResultBean implements Serializable {
        public String id;
        public String questiontitle;
        public String answer;
    }
}
