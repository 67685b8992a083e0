package com.lanlaza.android.learn.model;

/**
 * One rendition of a hosted video: its quality label, its link and its rendition name.
 */
public class VideoQuality {

    String quality;
    String link;
    String rendition;

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRendition() {
        return rendition;
    }

    public void setRendition(String rendition) {
        this.rendition = rendition;
    }
}
