/*
 * Response bean whose result groups four sets of counts, risk, inspect, inspect_record and
 * classgroup, each a nested class of int counters. Counters that are never set keep the int
 * default of 0.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

/**
 * 首页一共有几个统计数字
 */
public class HomeStatisticsBean extends BaseBean {

    public ResultBean result;

    public static class ResultBean implements Serializable {

        public Risk risk;
        public Inspect inspect;
        public InspectRecord inspect_record;
        public ClassGroup classgroup;
    }

    /**
     * 危险源辨识 统计数字
     */
    public static class Risk implements Serializable {
        public int total;
        public int activity_total;
        public Levelgroup_total activity_levelgroup_total;
        public int cancel_total;

        /**
         * Activity totals split into level1 to level4 plus other as a fifth bucket.
         */
        public static class Levelgroup_total implements Serializable {
            public int level1;
            public int level2;
            public int level3;
            public int level4;
            public int other;
        }
    }

    /**
     * 安全检查
     */
    public static class Inspect implements Serializable {
        public int total;
        public int this_month_total;
        public int this_year_total;
        public int this_year_complete_total;
        public int running_total;
        public int complete_total;
    }

    /**
     * 安全检查记录表
     */
    public static class InspectRecord implements Serializable {
        /**
         * Same six counters as Inspect, kept as a class of its own.
         */
        public int total;
        public int this_month_total;
        public int this_year_total;
        public int this_year_complete_total;
        public int running_total;
        public int complete_total;
    }

    /**
     * 安全班前会
     */
    public static class ClassGroup implements Serializable {
        public int total;
        /**
         * ClassGroup names its period counts this_month_intotal and this_year_intotal, unlike the
         * this_month_total naming in Inspect.
         */
        public int this_month_intotal;
        public int this_year_intotal;
    }

}
