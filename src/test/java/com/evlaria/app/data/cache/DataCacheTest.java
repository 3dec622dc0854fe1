/*
 * Checks that TopicItemDetailCache, built over the shared CacheManager, returns a saved entry,
 * drops an entry saved with a past time, and forgets an entry after clear.
 */
package com.evlaria.app.data.cache;

import android.app.Application;

import com.evlaria.app.data.bean.base.TopicPost;
import com.evlaria.app.sdk.core.cache.CacheConfigBuilder;
import com.evlaria.app.sdk.core.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCacheTest {

    @Test
    public void savedEntryIsReadBackUntilItExpires() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evlaria");
        // The singleton is set up with a folder under the app's cache directory before the cache
        // is made over it.
        CacheManager.getInstance().init(new CacheConfigBuilder().setDirectory(dir.getPath()).build());
        TopicItemDetailCache cache = new TopicItemDetailCache(CacheManager.getInstance());

        TopicPost post = new TopicPost();
        post.setLikeNum(7);
        cache.save("post/1", post);
        assertEquals(7, cache.get("post/1", TopicPost.class).getLikeNum());

        // A time one second before now makes this entry already out of date when it is read, so
        // get yields null for it.
        cache.save("post/2", "old", System.currentTimeMillis() - 1000, post);
        assertNull(cache.get("post/2", TopicPost.class));
        // the expired entry is gone, not only hidden
        assertNull(CacheManager.getInstance().getCache("post/2"));

        // Clearing by key removes the first entry, which had been readable before.
        cache.clear("post/1");
        assertNull(cache.get("post/1", TopicPost.class));
    }
}
