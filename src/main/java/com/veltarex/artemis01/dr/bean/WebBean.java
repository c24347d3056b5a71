package com.veltarex.artemis01.dr.bean;

import java.io.Serializable;

/**
 * An item that opens as a web page (a news item or a banner): its id, title, picture and either
 * the page's address (showtype "url") or its HTML (showtype "html"), or for showtype "app" the JSON
 * of the native page to open.
 */
public class WebBean implements Serializable {
    public String newsid;
    public String title;
    public String title_img;
    public String showtype;
    public String typeid;
    public String url;
    public String content;
}
