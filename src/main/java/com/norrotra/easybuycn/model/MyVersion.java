/*
 * Mutable record of the server's version data, filled field by field through setters. Only version
 * and the forced-update flag can be read back; versionName, content and updateTime have setters
 * alone. The version is kept as a String, so any comparison is left to the caller.
 */
package com.norrotra.easybuycn.model;

/**
 * 服务器上的版本信息（MyVersion.xml）
 */
public class MyVersion {

    private String version;
    private String versionName;
    private String content;
    /**
     * 是否强制更新
     */
    private boolean update;
    private String updateTime;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
