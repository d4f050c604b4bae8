package com.calvaro.shivpuran.model;

/**
 * One row of shiv_avatar. The avatar column is the avatar's name, which getTitle returns.
 */
public class Avatar {
    private String id, avatar, detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
