package com.evlaria.app.ui.widget.swipemenulistview;

/**
 * Fills the menu of a row with its items.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
