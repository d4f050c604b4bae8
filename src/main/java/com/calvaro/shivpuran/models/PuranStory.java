package com.calvaro.shivpuran.models;

/**
 * One row of shivapuran_katha. toString gives the title, which is what the story list shows.
 */
public class PuranStory {
    private String id, title, desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return title;
    }
}
