package com.evlaria.app.ui.dialog;

import java.util.List;

/**
 * Receives the selected strings together as one list.
 */
public interface StringListListener {
    void onStringsSelected(List<String> strings);
}
