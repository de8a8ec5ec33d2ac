// Stand-in for Umeng share's UMWeb: a web page to share (url, title, thumb, description).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    /**
     * 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 缩略图
     */
    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * 描述
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
