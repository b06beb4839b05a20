/*
 * Holds private fields with plain getters and setters and no other logic; @Keep keeps its name and
 * members through code shrinking.
 */
package com.sky.photoframe;

import androidx.annotation.Keep;

@Keep
public class OnlineTTF {
    private String fid, fimage, ffile;
    private int id;
    /**
     * A boxed Long that starts at 0, so the getter gives 0 until set, though the setter accepts
     * null.
     */
    private Long isshowads = 0L;
    private String filePath;
    /**
     * Exposed through isStoreSd and setStoreSd, the boolean getter form without "get".
     */
    private boolean isStoreSd;
    private String name;


    public Long getIsshowads() {
        return isshowads;
    }

    public void setIsshowads(Long isshowads) {
        this.isshowads = isshowads;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFimage() {
        return fimage;
    }

    public void setFimage(String fimage) {
        this.fimage = fimage;
    }

    public String getFfile() {
        return ffile;
    }

    public void setFfile(String ffile) {
        this.ffile = ffile;
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String fPath) {
        this.filePath = fPath;
    }

    public boolean isStoreSd() {
        return isStoreSd;
    }

    public void setStoreSd(boolean storeSd) {
        isStoreSd = storeSd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
