/*
 * Follows the designer screens in a chain, each built from the intent the previous click started:
 * the tag list, the tag's designers, then the designer's page. On that page it checks the name,
 * product count and article layout. It then taps follow or unfollow, whichever is shown. It checks
 * the button swap, the user's follow count and the server's follow flag, and a second tap restores
 * the count so later tests see the same user state.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.DesignerRecommend;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The designers' tab lists its tags, a tag lists its designers, a designer's page shows the
 * designer with the products and article, and following the designer reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class DesignerNewActivityTest {

    @Test
    public void tagToDesignerToFollow() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final DesignerNewActivity designers = Robolectric.buildActivity(DesignerNewActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A single job tag is expected to load.
                return designers.mJobAdapter.getCount() == 1;
            }
        });
        // the first job tag, "Wood"
        designers.mJobAdapter.getView(0, null, designers.ptrDesignerJob).findViewById(R.id.designer_type_root).performClick();
        Intent intent = shadowOf(designers).getNextStartedActivity();
        assertEquals(DesignerListActivity.class.getName(), intent.getComponent().getClassName());

        final DesignerListActivity list = Robolectric.buildActivity(DesignerListActivity.class, intent).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.mList.size() == 1;
            }
        });
        // The designers sit in a PullToRefreshListView; the inner ListView is used as the parent
        // for getView.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.xlv_id_data_list)).getRefreshableView();
        list.mAdapter.getView(0, null, rows).performClick();
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DesignerDetailActivity.class.getName(), intent.getComponent().getClassName());

        final DesignerDetailActivity detail = Robolectric.buildActivity(DesignerDetailActivity.class, intent).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the designer's name and the single product in the detail adapter,
                // as they can load separately.
                return "Oak Workshop".equals(detail.mDesignerName.getText().toString())
                        && detail.mDesignerAdapter.getCount() == 1;
            }
        });
        // The product count label is the formatted string resource with "3" as its argument.
        assertEquals(detail.getString(R.string.designer_product_count, "3"), detail.mProductCount.getText().toString());
        // the article: the banner, then the intro and the story as text
        ViewGroup article = (ViewGroup) detail.findViewById(R.id.designer_detail_layout);
        // Three children: the banner, the intro and the story.
        assertEquals(3, article.getChildCount());
        assertEquals(View.VISIBLE, article.getChildAt(0).findViewById(R.id.img).getVisibility());
        assertEquals("Boards, spoons and trays cut from oak.",
                ((TextView) article.getChildAt(1).findViewById(R.id.text)).getText().toString());

        // the button shows whether the buyer follows the workshop; a tap turns it over
        final int follows = EvlaRiaApplication.mUser.getFollowNum();
        // Which button is visible decides which one to tap, so the test works whether or not the
        // buyer already follows.
        final boolean followed = detail.findViewById(R.id.designer_followed).getVisibility() == View.VISIBLE;
        detail.findViewById(followed ? R.id.designer_followed : R.id.designer_unfollow).performClick();
        // This is checked before any wait, so the swap must happen at the tap and not after the
        // server answers.
        assertEquals(View.VISIBLE, detail.findViewById(followed ? R.id.designer_unfollow : R.id.designer_followed).getVisibility());
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Example: with 4 follows and not followed before, the count must reach 5; if
                // followed before, it must reach 3.
                return EvlaRiaApplication.mUser.getFollowNum() == follows + (followed ? -1 : 1);
            }
        });
        // A one-element array lets the anonymous listener hand the result out, since captured
        // locals must be final.
        final DesignerRecommend[] designer = new DesignerRecommend[1];
        // The page's data is fetched again from the server for designer "s1", the one the test
        // expects on the page.
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail("s1", new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                designer[0] = (DesignerRecommend) result.getAttach();
            }
        });
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return designer[0] != null;
            }
        });
        // The server's follow flag must be the reverse of the state before the tap.
        assertEquals(!followed, designer[0].isFollow());

        // a second tap turns it back, as the other tests expect the buyer
        detail.findViewById(followed ? R.id.designer_unfollow : R.id.designer_followed).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done once the follow count is back where it started.
                return EvlaRiaApplication.mUser.getFollowNum() == follows;
            }
        });
    }
}
