package com.evlaria.app.ui.widget.timepicker;

/**
 * What every options window of the app has in common.
 */
public class OptionsWindowHelper {

    /**
     * Gives a picker the look the app's option windows share: five rows of 18sp dark labels per
     * wheel. Call it before the picker gets its labels.
     */
    public static void setPickerData(CharacterPickerView pickerView) {
        pickerView.setStyle(18, 0xFF333333, 5);
    }
}
