/*
 * Tests profile editing for a freshly registered user: changing the nick, setting the avatar from
 * the album or the camera, and choosing personality tags. signUp registers through commitPsw and
 * then waits for that user. The three tests use different numbers, so each works on its own
 * account. Results are read back from EvlaRiaApplication.mUser, and for tags also after a fresh
 * getUserInfo call made through ScreenCall.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the profile, a new nick is saved and shown, and an album picture (or a photo)
 * becomes the avatar the server keeps. Personality tags are picked from the server's
 * suggestions, at most three, and come back as picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class UserEditActivityTest {

    @Test
    public void editsNickAndAvatar() throws Exception {
        signUp("13900000014");
        // The controller is kept so the screen can be paused and resumed later. The test relies on
        // that resume to show the saved nick.
        ActivityController<UserEditActivity> controller = Robolectric.buildActivity(UserEditActivity.class).setup();
        final UserEditActivity edit = controller.get();
        edit.findViewById(R.id.user_edit_id_nick_root).performClick();
        final UserNickActivity nick = Robolectric.buildActivity(UserNickActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        nick.mEtNick.setText("Tea Lover");
        // The top-right button saves the nick. The nick screen finishes after the save, so the
        // wait marks the save's completion.
        nick.findViewById(R.id.base_top_id_right).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nick.isFinishing();
            }
        });
        controller.pause().resume();
        assertEquals("Tea Lover", ((TextView) edit.findViewById(R.id.user_edit_id_nick)).getText().toString());

        edit.findViewById(R.id.user_edit_id_avatar_container).performClick();
        // The avatar click opens a dialog whose album choice starts the picker. The picker's
        // result carries a list of paths under "datas".
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_pic_id_album).performClick();
        Intent album = shadowOf(edit).getNextStartedActivity();
        File picture = new File(edit.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        out.close();
        // Returning the path triggers the upload, and the success toast is awaited because it
        // follows the server's answer.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("datas", new ArrayList<String>(Arrays.asList(picture.getPath()))));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.getString(R.string.user_edit_upload_avatar_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The pattern accepts any path with a /pic/ segment that ends in "up", digits and ".png",
        // e.g. "/a/pic/b/up17.png". So the stored avatar is the uploaded file under a server-made
        // name.
        assertTrue(EvlaRiaApplication.mUser.getAvaPath().matches(".*/pic/.*/up[0-9]+\\.png"));
    }

    /**
     * A photo taken for the avatar (ChoosePicDialog's camera) is uploaded as the avatar.
     */
    @Test
    public void takesAPhotoForTheAvatar() throws Exception {
        signUp("13900000016");
        final UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        // A ResolveInfo is registered for ACTION_IMAGE_CAPTURE so that a query for a capture
        // activity finds one when the dialog's camera choice is used.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        edit.findViewById(R.id.user_edit_id_avatar_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_pic_id_take).performClick();
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The capture intent's EXTRA_OUTPUT Uri names where the photo is expected. The test writes
        // the bytes there itself and returns RESULT_OK with no data intent.
        FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        out.close();
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.getString(R.string.user_edit_upload_avatar_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(EvlaRiaApplication.mUser.getAvaPath().matches(".*/pic/.*/up[0-9]+\\.png"));
    }

    @Test
    public void personalityTagsFromSuggestionsAtMostThree() throws Exception {
        signUp("13900000015");
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        edit.findViewById(R.id.user_edit_id_personality_root).performClick();
        final UserPersonalitysActivity activity = Robolectric.buildActivity(UserPersonalitysActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        final ViewGroup suggestions = (ViewGroup) activity.findViewById(R.id.user_personality_select_likes);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Six suggestions are expected once the server answers, and the clicks below need
                // them laid out.
                return suggestions.getChildCount() == 6;
            }
        });
        // Each suggestion's first child is its clickable tag. Four clicks are made, one more than
        // the limit, so the last is refused.
        for (int k = 0; k < 4; k++) {
            ((ViewGroup) suggestions.getChildAt(k)).getChildAt(0).performClick();
        }
        // Idling the main looper runs posted work, so the refusal toast exists before it is read.
        ShadowLooper.idleMainLooper();
        // The exact toast text expected after the fourth pick.
        assertEquals("个性标签数限制3个", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.base_top_id_right).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The first three suggestions are kept in the order they were picked.
        assertEquals(Arrays.asList("Minimal", "Handmade", "Wood"), EvlaRiaApplication.mUser.getPersonalitys());

        // as the server keeps them: the user's page refreshes the user from them
        final String userId = EvlaRiaApplication.mUser.getUserId();
        // getUserInfo is called with the user's own id for both arguments, and the refreshed mUser
        // must still hold the same three tags.
        new ScreenCall() {
            @Override
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.getUserInfo(userId, userId, listener);
            }
        }.answer();
        assertEquals(Arrays.asList("Minimal", "Handmade", "Wood"), EvlaRiaApplication.mUser.getPersonalitys());
    }

    /**
     * Registers the phone with a fixed name and password, then waits until the app holds that
     * user, so callers start signed in as a new account.
     */
    static void signUp(String phone) throws Exception {
        EvlaRiaApplication.mEvlaRiaFuture.commitPsw(phone, null, "Lan", "first111", true,
                new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()));
        ModifyPasswordActivityTest.waitForUser(phone);
    }
}
