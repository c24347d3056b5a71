package com.veltarex.artemis01.dr.bean;

import java.io.Serializable;

/**
 * A page that can be shared: what the share sheet sends for it.
 */
public class WebShareBean implements Serializable {
    public ShareBean share;

    public static class ShareBean implements Serializable {
        public String title;
        public String content;
        public String url;
        public String titleimg;
    }
}
