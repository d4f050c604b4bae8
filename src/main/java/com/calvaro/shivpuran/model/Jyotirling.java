package com.calvaro.shivpuran.model;

/**
 * One row of the jyotirling table. image is the key that the pager and fullscreen screens map to a
 * drawable. toString gives the title, which is what the lists show.
 */
public class Jyotirling {
    private String id, title, desc, image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return title;
    }
}
