/*
 * Checks that private letters go through the server between two users. One user sends two letters
 * from their conversation screen, then the other signs in, opens the same conversation and reads
 * both back. The open helper launches the screen through IntentManager and waits for its first
 * load before handing back the record list. The sign-in calls decide which side each screen shows,
 * so they must come before each open.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopMessage;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Private letters sent from one user's conversation show in the other user's, newest last
 * where the list scrolls to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class SendLetterActivityTest {

    @Test
    public void letterReachesTheOtherUser() throws Exception {
        // User 2 writes to user 1. The counts 1 and then 2 confirm that the first letter is listed
        // before the second is typed.
        ScreenUser.signIn("13800000002", "2");
        final ListView list = open("1");
        ((EditText) list.getRootView().findViewById(R.id.letter_id_content)).setText("Is the cup still there?");
        list.getRootView().findViewById(R.id.letter_id_send).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        ((EditText) list.getRootView().findViewById(R.id.letter_id_content)).setText("And the saucer?");
        list.getRootView().findViewById(R.id.letter_id_send).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });

        // Switching to user 1 and opening the thread with user 2 reads the same letters from the
        // other side.
        ScreenUser.signIn("13800000001", "1");
        final ListView other = open("2");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return other.getAdapter().getCount() == 2;
            }
        });
        // Item 0 is the earlier letter, which shows the list keeps send order. isMe being false
        // marks it as received rather than sent.
        TopMessage letter = (TopMessage) other.getAdapter().getItem(0);
        assertEquals("Is the cup still there?", letter.getContent());
        assertFalse(letter.isMe());
        assertEquals("And the saucer?", ((TopMessage) other.getAdapter().getItem(1)).getContent());
    }

    /**
     * Starts SendLetterActivity for the target id with the name "Lin". It waits until recordList's
     * tag is Boolean.TRUE, which the test treats as the first load being done, and then returns
     * the list so callers can read its adapter.
     */
    private static ListView open(String targetId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goLetterSendActivity(from, targetId, "Lin", null);
        Intent started = shadowOf(from).getNextStartedActivity();
        final SendLetterActivity letters = Robolectric.buildActivity(SendLetterActivity.class, started).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Boolean.TRUE.equals(letters.recordList.getTag());
            }
        });
        return letters.recordList;
    }
}
