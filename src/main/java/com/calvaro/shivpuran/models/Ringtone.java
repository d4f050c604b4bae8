package com.calvaro.shivpuran.models;

/**
 * One sound from the web service: its title and the URL of its file. toString gives the title,
 * which is what the lists show.
 */
public class Ringtone {
    private String title, url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return title;
    }
}
