package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TA说 tab's search finds the posts whose title or words hold the keyword, keeps the
 * keyword in the history and shows the results' rows in place of the history; a search that finds
 * nothing clears them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TaShuoSearchActivityTest {

    @Test
    public void findsPostsByKeyword() throws Exception {
        TaShuoListActivity tab = Robolectric.buildActivity(TaShuoListActivity.class).setup().get();
        tab.findViewById(R.id.base_top_id_right_icon).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        final TaShuoSearchActivity activity = Robolectric.buildActivity(TaShuoSearchActivity.class, intent).setup().get();

        shadowOf(activity).setCurrentFocus(activity.mSearchEdit);
        activity.mSearchEdit.setText("KILN");
        activity.mSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the rows are laid out in the list the results show in
                return activity.mXlvTaShuo.getRefreshableView().getChildCount() > 0;
            }
        });
        List<String> found = new ArrayList<String>();
        for (int k = 0; k < activity.mAdapter.getCount(); k++) {
            found.add(activity.mAdapter.getItemAt(k).getId());
        }
        assertTrue(found.contains("12"));
        assertFalse(found.contains("11"));
        assertEquals(View.VISIBLE, activity.mXlvTaShuo.getVisibility());
        assertEquals(View.GONE, activity.mHistoryList.getVisibility());
        assertEquals("KILN", activity.mData.get(0).get("keyWord"));

        // a search that finds nothing clears the rows and shows the history again
        activity.mSearchEdit.setText("no such words");
        activity.mSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mAdapter.getCount() == 0;
            }
        });
        assertEquals(View.VISIBLE, activity.mHistoryList.getVisibility());
        assertEquals("no such words", activity.mData.get(0).get("keyWord"));
    }

    /**
     * Each place the keyword stands in a title is marked, not only the last.
     */
    @Test
    public void marksEveryMatchInTheTitle() throws Exception {
        TaShuoListActivity tab = Robolectric.buildActivity(TaShuoListActivity.class).setup().get();
        tab.findViewById(R.id.base_top_id_right_icon).performClick();
        final TaShuoSearchActivity activity = Robolectric.buildActivity(TaShuoSearchActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();

        // "How we oil a board" holds "a" twice
        shadowOf(activity).setCurrentFocus(activity.mSearchEdit);
        activity.mSearchEdit.setText("a");
        activity.mSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mAdapter.getCount() > 0;
            }
        });
        int row = 0;
        while (!"11".equals(activity.mAdapter.getItemAt(row).getId())) {
            row++;
        }
        Spanned title = (Spanned) ((TextView) activity.mAdapter.getView(row, null, activity.mXlvTaShuo.getRefreshableView())
                .findViewById(R.id.title_img)).getText();
        assertEquals(2, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
    }
}
