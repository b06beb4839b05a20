/*
 * Has the same four public String fields and accessors as FrameModel, is Serializable and @Keep,
 * and its getDir and getUrl again read fdir and furl.
 */
package com.sky.photoframe;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ModelFrame implements Serializable {

    public String fid, furl, fdir, fthumburl;

    public String getDir() {
        return this.fdir;
    }

    public void setDir(String dir) {
        this.fdir = dir;
    }

    public String getFid() {
        return this.fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFthumburl() {
        return this.fthumburl;
    }

    public void setFthumburl(String fthumburl) {
        this.fthumburl = fthumburl;
    }

    public String getUrl() {
        return this.furl;
    }

    public void setUrl(String url) {
        this.furl = url;
    }
}
