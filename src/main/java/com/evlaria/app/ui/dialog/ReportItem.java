/*
 * Holds a title and id tied to a ReportDialog; package code sets the fields directly and the
 * getters read them.
 */
package com.evlaria.app.ui.dialog;

public class ReportItem {

    final ReportDialog dialog;
    String title;
    int id;
    public ReportItem(ReportDialog reportDialog) {
        this.dialog = reportDialog;
    }
    public String getTitle() {
        return this.title;
    }
    public int getId() {
        return this.id;
    }
}
