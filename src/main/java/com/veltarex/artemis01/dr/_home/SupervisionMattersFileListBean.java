package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The files attached to a matter (store file list), and one file as the matter's detail lists it.
 */
public class SupervisionMattersFileListBean extends BaseBean {
    public List<FileBean> result;

    /**
     * One stored file. id and path may be empty in a detail; fileid and url_download then name
     * the same file.
     */
    public static class FileBean implements Serializable {
        public String id;
        public String fileid;
        public String filename;
        public String path;
        public String url_download;
        /** MIME type, e.g. "image/png". */
        public String type;
        /** File name suffix with its dot, e.g. ".png". */
        public String suffix;
        public long size;

        public FileBean() {
        }

        /** A file not yet stored: a local path. */
        public FileBean(String path) {
            this.path = path;
        }

        public String getFileid() {
            return fileid;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getUrl_download() {
            return url_download;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
