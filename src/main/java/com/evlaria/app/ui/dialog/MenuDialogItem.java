/*
 * Holds one entry's text, id and index, tied to its MenuDialog; the fields are package-private, so
 * code in this package fills them directly, and the getters read them.
 */
package com.evlaria.app.ui.dialog;

public class MenuDialogItem {

    final MenuDialog dialog;
    String text;
    int id;
    int index;
    public MenuDialogItem(MenuDialog menuDialog) {
        this.dialog = menuDialog;
    }
    public String getTitle() {
        return this.text;
    }
    public int getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

}
