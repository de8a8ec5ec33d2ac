// Stand-in for pgyer's AppBean: the published version's apk URL, version code and release notes.
package com.pgyersdk.update.javabean;

public class AppBean {
    private final String downloadUrl;
    private final int versionCode;
    private final String releaseNote;

    public AppBean(String downloadUrl, int versionCode, String releaseNote) {
        this.downloadUrl = downloadUrl;
        this.versionCode = versionCode;
        this.releaseNote = releaseNote;
    }

    public String getDownloadURL() {
        return downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getReleaseNote() {
        return releaseNote;
    }
}
