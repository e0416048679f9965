package com.renvarel.collection;

import android.graphics.Bitmap;

/**
 * One tile of a grid menu: its picture and its title (titles may hold a line break).
 */
public class Item {

    /**
     * Both fields are set once in the constructor and never changed; a null is stored as given.
     */
    private Bitmap image;
    private String title;

    public Item(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
