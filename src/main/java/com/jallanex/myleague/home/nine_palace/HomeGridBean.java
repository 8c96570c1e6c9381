package com.jallanex.myleague.home.nine_palace;

/**
 * One home grid tile: a drawable id and a name.
 */
public class HomeGridBean {
    private int image;
    private String name;

    public HomeGridBean(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
