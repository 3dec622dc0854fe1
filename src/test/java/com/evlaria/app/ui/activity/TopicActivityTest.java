package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The topic tab shows the topics, a topic opens its magazine pages, which share their link,
 * read to the last one by swiping, and past the last page the products of the magazine's keyword
 * are listed, with the magazine's link at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TopicActivityTest {

    @Test
    public void topicOpensMagazineThenItsProducts() throws Exception {
        // the oak magazine gets five pictures
        JsonArray pictures = ScreenTestApp.serverData().getAsJsonArray("topics").get(0).getAsJsonObject().getAsJsonArray("list");
        for (int i = 3; i <= 5; i++) {
            JsonObject picture = pictures.get(0).getAsJsonObject().deepCopy();
            picture.addProperty("text", "Picture " + i + ".");
            pictures.add(picture);
        }
        final TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return topics.mAdapter.getCount() == 2;
            }
        });
        topics.findViewById(R.id.topic_item_id_image).performClick();
        Intent intent = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicDetailImageActivity.class.getName(), intent.getComponent().getClassName());

        final TopicDetailImageActivity magazine = Robolectric.buildActivity(TopicDetailImageActivity.class, intent).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return magazine.mAdapter.getCount() == 6;
            }
        });
        assertEquals("Boards that last.", magazine.mTextView.getText().toString());
        // the share button shares the magazine's link
        magazine.findViewById(R.id.topic_detail_id_share).performClick();
        assertTrue(((ShareMessage) shadowOf(magazine).getNextStartedActivity().getSerializableExtra("share"))
                .getTargetUrl().startsWith("http"));
        for (int i = 1; i <= 4; i++) {
            drag(magazine.mJvpMagezine, 0.6f);
            assertEquals(i, magazine.mJvpMagezine.getCurrentItem());
        }
        assertEquals("Picture 5.", magazine.mTextView.getText().toString());
        // a small drag keeps the last picture; one past it, released, goes on
        drag(magazine.mJvpMagezine, 0.1f);
        assertEquals(4, magazine.mJvpMagezine.getCurrentItem());
        assertEquals(null, shadowOf(magazine).peekNextStartedActivity());
        drag(magazine.mJvpMagezine, 0.6f);
        intent = shadowOf(magazine).getNextStartedActivity();
        assertEquals(TopicMoreActivity.class.getName(), intent.getComponent().getClassName());

        // "oak" finds the three products of the Oak workshop
        final TopicMoreActivity more = Robolectric.buildActivity(TopicMoreActivity.class, intent).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return more.mPage == 1;
            }
        });
        assertEquals(3, more.mProducts.size());

        // a short list ends with the magazine's link on: home, on the tab it names
        ((TextView) more.mFootView.findViewById(R.id.topic_more_id_go)).performClick();
        intent = shadowOf(more).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index", -1));
    }

    /**
     * Swiping on through a dozen topics, past the pages kept on either side, brings each one in.
     */
    @Test
    public void swipesOnThroughManyTopics() throws Exception {
        JsonArray list = ScreenTestApp.serverData().getAsJsonArray("topics");
        for (int i = 3; i <= 12; i++) {
            JsonObject topic = list.get(0).getAsJsonObject().deepCopy();
            topic.addProperty("id", "4" + i);
            list.add(topic);
        }
        final TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return topics.mAdapter.getCount() == 12;
            }
        });
        ViewPager pager = (ViewPager) topics.findViewById(R.id.topic_id_image_pager);
        for (int i = 1; i <= 6; i++) {
            drag(pager, 0.6f);
            assertEquals(i, pager.getCurrentItem());
        }
    }

    /**
     * A finger drawn leftwards across that part of the pager's width, then lifted and the page
     * left to settle.
     */
    static void drag(View pager, float part) {
        long down = SystemClock.uptimeMillis();
        float from = pager.getWidth() * 0.8f;
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from - pager.getWidth() * part * step / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                from - pager.getWidth() * part, y, 0));
        // the frames draw the page on to where it settles
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /**
     * A magazine whose link names a category: past its products, the link opens that category.
     */
    @Test
    public void magazineLinkOpensItsCategory() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goTopicDetailImageActivity(from, "42");
        final TopicDetailImageActivity magazine = Robolectric.buildActivity(TopicDetailImageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return magazine.mAdapter.getCount() > 0;
            }
        });
        magazine.goProductList();
        final TopicMoreActivity more = Robolectric.buildActivity(TopicMoreActivity.class,
                shadowOf(magazine).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return more.mPage == 1;
            }
        });
        ((TextView) more.mFootView.findViewById(R.id.topic_more_id_go)).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(ProductList2SecondActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2L, intent.getLongExtra("id", 0));
        assertEquals("Home", intent.getStringExtra("catalog"));
    }
}
