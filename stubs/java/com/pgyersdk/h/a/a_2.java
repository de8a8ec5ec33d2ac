// Stand-in for pgyer's update info (obfuscated com.pgyersdk.h.a.a_2): b() apk URL, c() version code, d() release notes.
package com.pgyersdk.h.a;

public class a_2 {
    private final String url;
    private final int versionCode;
    private final String notes;

    public a_2(String url, int versionCode, String notes) {
        this.url = url;
        this.versionCode = versionCode;
        this.notes = notes;
    }

    public String b() {
        return url;
    }

    public int c() {
        return versionCode;
    }

    public String d() {
        return notes;
    }
}
