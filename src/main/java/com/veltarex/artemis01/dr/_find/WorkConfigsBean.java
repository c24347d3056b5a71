/*
 * Work-page layout bean: groups and moreGroups each hold named lists of ItemsBean. Each item
 * carries its page, form id, platform, a params string, an IconBean with type, content and colours
 * as strings, and two flags.
 */
package com.veltarex.artemis01.dr._find;

import java.util.List;

public class WorkConfigsBean {
    public List<GroupsBean> groups;
    public List<MoreGroupsBean> moreGroups;

    public static class MoreGroupsBean {
        public String name;
        public List<ItemsBean> items;
    }

    public static class GroupsBean {
        public String name;
        public List<ItemsBean> items;
    }

    public static class ItemsBean {
        public String id;
        public String page;
        public String formId;
        public String name;
        public String platform;
        public String params;
        public IconBean icon;
        /**
         * Both flags stay false unless set.
         */
        public boolean hasPermition;
        public boolean workerUse;

        public static class IconBean {
            public String type;
            public String content;
            public String color;
            public String backgroundColor;
        }
    }
}
