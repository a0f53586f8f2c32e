/*
 * Exercises the Photos page of MainActivity against FakeMediaStore. setUp fixes the zone to UTC,
 * adds three photos a day apart in two buckets, builds the activity and idles 1 s so the grid is
 * filled. The grid lists photos newest first, so cell 0 is newest, cell 1 is middle and cell 2 is
 * oldest, and every test relies on that order. cells and tapCell work on the grid's child views
 * and are static so that ViewerEditorTest can reuse them. tap, title and selected drive and read
 * views inside the page root. The tests cover day headers, select mode, sharing, deleting, rescans
 * on resume and after a camera result, and the info link.
 */
package com.belnovex.photogallery.os10;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.belnovex.photogallery.os10.stickygridheader.StickyGridHeadersGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosPageTest {
    // 2020-09-13, 2020-09-14 and 2020-09-15 in UTC, the zone that the Photos tests run in.
    static final long DAY1 = 1_600_000_000L, DAY2 = 1_600_100_000L, DAY3 = 1_600_200_000L;
    private FakeMediaStore store;
    /**
     * Paths returned by add, in grid order newest, middle, oldest.
     */
    private String oldest, middle, newest;
    /**
     * Kept so that tests can pause and resume the activity, which makes the page reload from the
     * store.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        MainActivity.mFragment = null;
        // Fixed before any photo is grouped, so the three timestamps fall on three separate days
        // in every environment.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        store = FakeMediaStore.install();
        oldest = store.add("Camera", "oldest", DAY1);
        middle = store.add("Camera", "middle", DAY2);
        newest = store.add("Trips", "newest", DAY3);
        // setup() carries the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        FakeMediaStore.idle(1000);
        // Page root, which holds the bars, the title and the select buttons.
        page = (View) activity.findViewById(R.id.gv_photo).getParent();
    }

    /** The photo cells of a Photos grid, in grid order (header rows and fillers left out). */
    static List<View> cells(StickyGridHeadersGridView grid) {
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Header rows and filler cells have no img_item, so only photo cells pass. Only
            // children that are laid out are seen, which covers the few photos these tests add.
            if (grid.getChildAt(i).findViewById(R.id.img_item) != null) {
                cells.add(grid.getChildAt(i));
            }
        }
        return cells;
    }

    /** Puts a non-empty folder where the photo was, so that deleting it is refused. */
    static void undeletable(String path) {
        // The photo file is swapped for a directory holding one entry, and File.delete refuses a
        // non-empty directory.
        new File(path).delete();
        new File(path, "inside").mkdirs();
    }

    static void tapCell(StickyGridHeadersGridView grid, int cell) {
        View view = cells(grid).get(cell);
        // performItemClick needs the adapter position, which is the child's index plus the first
        // visible position; the id is read from the adapter at that position.
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(view);
        grid.performItemClick(view, position, grid.getItemIdAtPosition(position));
        FakeMediaStore.idle(0);
    }

    private StickyGridHeadersGridView grid() {
        return activity.findViewById(R.id.gv_photo);
    }

    private void tap(int id) {
        page.findViewById(id).performClick();
        FakeMediaStore.idle(0);
    }

    private String title() {
        return ((TextView) page.findViewById(R.id.tv_title_select)).getText().toString();
    }

    private boolean selected(int cell) {
        // The rl_select overlay is shown only on a selected cell.
        return cells(grid()).get(cell).findViewById(R.id.rl_select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void gridShowsEveryPhotoUnderOneHeaderPerDayNewestFirst() throws Exception {
        // A photo one minute after newest falls on the same day, so four cells share three
        // headers.
        store.add("Trips", "sameDay", DAY3 + 60);
        // The page reloads on resume, so pausing and resuming picks up the added row.
        controller.pause().resume();
        FakeMediaStore.idle(1000);
        StickyGridHeadersGridView grid = grid();
        assertEquals(4, cells(grid).size());
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only positions that return a header add a label, so the list holds one label per
            // day, top to bottom.
            if (grid.getHeaderAt(i) != null) {
                headers.add(((TextView) grid.getHeaderAt(i)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("2020 - 09 - 15", "2020 - 09 - 14", "2020 - 09 - 13"), headers);
        // Confirms the zone stayed UTC throughout the test.
        assertEquals("UTC", TimeZone.getDefault().getID());
    }

    @Test
    public void selectModeTogglesPhotosTitleAndShareBar() {
        // The share and delete bar belongs to the activity, not the page, so it is looked up
        // there.
        View bar = activity.findViewById(R.id.relSelect);
        tap(R.id.tv_select);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bar_select).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_bar).getVisibility());

        // Selecting cells 0 and 2: the title counts the picks, and the action bar appears once at
        // least one cell is chosen.
        tapCell(grid(), 0);
        tapCell(grid(), 2);
        assertEquals("2 Photo selected", title());
        assertTrue(selected(0) && selected(2) && !selected(1));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Tapping the same cells again unselects them; with none left the title goes back to its
        // prompt and the bar hides.
        tapCell(grid(), 0);
        tapCell(grid(), 2);
        assertEquals("Album select", title());
        assertEquals(View.GONE, bar.getVisibility());

        tapCell(grid(), 1);
        // Cancel ends select mode even with one cell picked, clearing every mark.
        tap(R.id.tv_cancel);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bar).getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(selected(0) || selected(1) || selected(2));
    }

    @Test
    public void shareSendsOneStreamPerSelectedPhoto() {
        ShadowActivity shadow = shadowOf(activity);
        // Share outside select mode, with nothing picked, must start nothing.
        activity.findViewById(R.id.img_share).performClick();
        FakeMediaStore.idle(0);
        assertNull(shadow.getNextStartedActivity());

        tap(R.id.tv_select);
        tapCell(grid(), 0);
        tapCell(grid(), 2);
        activity.findViewById(R.id.img_share).performClick();
        FakeMediaStore.idle(0);
        Intent sent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("image/jpeg", sent.getType());
        // Streams follow grid order, so newest (cell 0) comes before oldest (cell 2).
        assertEquals(Arrays.asList(Uri.fromFile(new File(newest)), Uri.fromFile(new File(oldest))),
                sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesSelectedFilesAndCells() {
        tap(R.id.tv_select);
        // Cells 0 and 1 are newest and middle; middle is made undeletable after it is selected.
        tapCell(grid(), 0);
        tapCell(grid(), 1);
        undeletable(middle);
        activity.findViewById(R.id.img_delete).performClick();
        FakeMediaStore.idle(0);

        // Only newest leaves the disk, because the delete on middle's non-empty directory fails.
        assertFalse(new File(newest).exists());
        assertTrue(new File(oldest).exists() && new File(middle).exists());
        // Two cells remain after the delete.
        assertEquals(2, cells(grid()).size());
        List<Uri> scanned = new ArrayList<>();
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                scanned.add(intent.getData());
            }
        }
        // A scan broadcast goes out for each selected path in grid order, including middle, whose
        // delete failed.
        assertEquals(Arrays.asList(Uri.fromFile(new File(newest)), Uri.fromFile(new File(middle))), scanned);
        // Deleting ends select mode.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bar).getVisibility());
    }

    @Test
    public void comingBackRescansTheStore() throws Exception {
        tap(R.id.tv_select);
        tapCell(grid(), 0);
        store.add("Camera", "added", DAY3 + 100);
        controller.pause().resume();
        FakeMediaStore.idle(1000);
        // The row added while the activity was paused shows up, and select mode is gone after
        // resume.
        assertEquals(4, cells(grid()).size());
        assertEquals(View.GONE, page.findViewById(R.id.rl_bar_select).getVisibility());
    }

    @Test
    public void cameraStartsTheCaptureAppAndItsResultRescans() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        tap(R.id.img_camera);
        // While nothing handles ACTION_IMAGE_CAPTURE, the camera button starts nothing.
        assertNull(shadow.getNextStartedActivity());

        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a capture handler so that the camera button finds an app.
        pm.addIntentFilterForActivity(camera, filter);
        tap(R.id.img_camera);
        // The app starts the capture app's component with a MAIN/LAUNCHER intent for a result, not
        // with the capture intent itself.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(camera, started.intent.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.intent.getAction());
        assertTrue(started.intent.hasCategory(Intent.CATEGORY_LAUNCHER));

        store.add("Camera", "shot", DAY3 + 100);
        // The row was added before RESULT_OK arrives, so the four cells prove that the result
        // makes the grid reload.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        FakeMediaStore.idle(1000);
        assertEquals(4, cells(grid()).size());
    }

    @Test
    public void infoOpensThePrivacyPolicy() {
        tap(R.id.img_info);
        // Info starts an ACTION_VIEW intent on the privacy policy page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://privacy-policy.example"), intent.getData());
    }
}
