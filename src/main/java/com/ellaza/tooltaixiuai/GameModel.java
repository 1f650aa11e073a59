/*
 * Holds one game entry for the grid, its id, name and an int imageUrl, all set once by the
 * constructor, with getters only for the name and imageUrl.
 */
package com.ellaza.tooltaixiuai;

public class GameModel {
    private int id;
    private String name;
    private int imageUrl;

    public GameModel(int id, String name, int imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getImageUrl() {
        return imageUrl;
    }
}
