package com.lanlaza.android.learn.model;

import java.io.Serializable;

/**
 * An alternate audio track: the language name shown in the list and the track's location. It is
 * Serializable because a list of them travels as an intent extra.
 */
public class AudioTrackList implements Serializable {

    String audio_name;
    String audio_url;

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }
}
