/*
 * Carries four public String fields with getters and setters, is Serializable, and is marked @Keep
 * so code shrinking leaves its name and members intact.
 */
package com.sky.photoframe;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FrameModel implements Serializable {
    public String fid;
    public String furl;
    public String fdir;
    public String fthumburl;

    /**
     * getDir and getUrl read fdir and furl, while the other two accessors keep the field names.
     */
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
