/*
 * Holds a title and id tied to a MyPostDialog; package code sets the fields directly and the
 * getters read them.
 */
package com.evlaria.app.ui.dialog;

public class MyPostItem {

    final MyPostDialog dialog;
    String title;
    int id;
    public MyPostItem(MyPostDialog dialog) {
        this.dialog = dialog;
    }
    public String getTitle() {
        return this.title;
    }
    public int getId() {
        return this.id;
    }
}
