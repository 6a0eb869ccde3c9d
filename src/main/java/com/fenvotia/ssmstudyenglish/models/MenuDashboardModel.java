package com.fenvotia.ssmstudyenglish.models;

public class MenuDashboardModel {

    private int image;
    private String desc;

    /**
     * image is a drawable resource id, desc the tile's name.
     */
    public MenuDashboardModel(int image, String desc) {
        this.image = image;
        this.desc = desc;
    }

    public int getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }
}
