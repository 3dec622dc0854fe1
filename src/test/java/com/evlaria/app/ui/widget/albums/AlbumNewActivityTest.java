/*
 * Walks the picture picker through its screens with a ContentProvider registered under
 * MediaStore's authority, so the screens' queries there are answered by Pictures. The first test
 * goes album list, album grid, big preview, then passes each screen's result back by hand to the
 * one that started it and checks that the album screen returns the second path. The second opens
 * the grid directly, ticks its one picture and checks that completing returns it, while the grid's
 * row count is unchanged just after.
 */
package com.evlaria.app.ui.widget.albums;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a picture from the device's albums: the album list, the album's pictures, the one
 * chosen in the big preview, or those ticked in the grid, handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class AlbumNewActivityTest {

    /**
     * The device's pictures as MediaStore answers: one album, "Camera".
     */
    public static class Pictures extends ContentProvider {
        /**
         * Paths of the pictures to report; each test replaces the list before registering the
         * provider.
         */
        static List<String> sPaths = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Column names are the projection's with any text up to " AS " removed, so an aliased
            // column written as "x AS count" comes out as count.
            String[] names = new String[projection.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = projection[i].replaceAll(".* AS ", "");
            }
            MatrixCursor cursor = new MatrixCursor(names);
            // && binds before ||: a one-column projection, or a selection containing GROUP BY,
            // counts as the album query and gets one row; any other query gets one row per path.
            boolean grouped = names.length == 1 || selection != null && selection.contains("GROUP BY");
            for (int row = 0; row < (grouped ? 1 : sPaths.size()); row++) {
                List<Object> values = new ArrayList<Object>();
                for (String name : names) {
                    // Each column is filled by name: _data the row's path, bucket_display_name
                    // Camera, count the number of paths, bucket_id 7, any other the row number
                    // from 1. With two paths the album query gives one row with count 2, and the
                    // picture query two rows whose _data is the first and the second path.
                    values.add("_data".equals(name) ? sPaths.get(row) : "bucket_display_name".equals(name) ? "Camera"
                            : "count".equals(name) ? sPaths.size() : "bucket_id".equals(name) ? 7 : row + 1);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picksAPictureOfAnAlbum() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Two real files in the cache dir, so both reported paths exist on disk.
        File first = File.createTempFile("pic-a", ".jpg", from.getCacheDir());
        File second = File.createTempFile("pic-b", ".jpg", from.getCacheDir());
        Pictures.sPaths = Arrays.asList(first.getPath(), second.getPath());
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

        IntentManager.goPictureAlbumComponentsNewActivity(from, false, 1, 513);
        AlbumNewActivity albums = Robolectric.buildActivity(AlbumNewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = (ListView) albums.findViewById(R.id.cp_list);
        // The album list has two entries; the one at position 1 is opened.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);

        Intent album = shadowOf(albums).getNextStartedActivity();
        PictureNewActivity pictures = Robolectric.buildActivity(PictureNewActivity.class, album).setup().get();
        final GridView grid = (GridView) pictures.findViewById(R.id.picture_grid);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        grid.performItemClick(null, 1, 0);
        Intent preview = shadowOf(pictures).getNextStartedActivity();
        PicturePreviewActivity big = Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get();
        big.findViewById(R.id.picture_preview_id_check).performClick();
        big.findViewById(R.id.picture_preview_id_done).performClick();
        // Results are passed back by hand, from the preview to the grid and then from the grid to
        // the album list, in that order, as Robolectric does not deliver results between the
        // activities it builds.
        shadowOf(pictures).receiveResult(preview, shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());

        shadowOf(albums).receiveResult(album, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        // Only the second path comes back, the picture clicked at grid position 1 and checked in
        // the preview.
        assertEquals(Arrays.asList(second.getPath()), shadowOf(albums).getResultIntent().getStringArrayListExtra("datas"));
    }

    @Test
    public void finishHandsBackThePickedPicturesWhileTheGridKeepsItsRows() throws Exception {
        // Unlike the first test, the file is made in the default temp directory.
        File picture = File.createTempFile("pic-a", ".jpg");
        Pictures.sPaths = Arrays.asList(picture.getPath());
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        final PictureNewActivity pictures = Robolectric.buildActivity(PictureNewActivity.class).setup().get();
        final GridView grid = (GridView) pictures.findViewById(R.id.picture_grid);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        // Measured and laid out by hand so the grid has a child view to click.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).findViewById(R.id.components_picture_image_mask_uncheck).performClick();
        pictures.findViewById(R.id.picture_bottom_compelete).performClick();
        // Half a second passes without idling the main looper, so the count below is read before
        // the main thread handles the result.
        Thread.sleep(500);
        // The grid still shows its row until the main thread takes the result.
        assertEquals(1, grid.getAdapter().getCount());
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pictures.isFinishing();
            }
        });
        // The result's datas list holds exactly the one ticked path.
        assertEquals(Arrays.asList(picture.getPath()), shadowOf(pictures).getResultIntent().getStringArrayListExtra("datas"));
    }
}
