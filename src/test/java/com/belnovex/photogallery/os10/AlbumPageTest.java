/*
 * Drives MainActivity's album page through Robolectric against FakeMediaStore. It covers listing
 * buckets, searching, opening an album's details, selecting, sharing and deleting from them, and
 * racing cancel and back against background loads. setUp seeds six photos in three buckets,
 * launches the activity and switches to the album tab; each test then works on the views it finds.
 * Tests call FakeMediaStore.idle after each step that starts a load, before reading the results.
 */
package com.belnovex.photogallery.os10;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovex.photogallery.os10.adapter.PhotoAdapter;
import com.belnovex.photogallery.os10.object.Album;
import com.belnovex.photogallery.os10.object.ListPhotoData;
import com.belnovex.photogallery.os10.stickygridheader.StickyGridHeadersGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumPageTest {
    private static final long T = PhotosPageTest.DAY1;
    private MainActivity activity;
    private View page;
    private final List<String> camera = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MainActivity.mFragment = null;
        FakeMediaStore store = FakeMediaStore.install();
        // Screenshots gets one photo at T, Camera three at T+100 to T+102, and Trips two at T+10
        // and T+200. Trips therefore holds the newest photo, then Camera, then Screenshots.
        store.add("Screenshots", "s1", T);
        for (int i = 0; i < 3; i++) {
            // Inserting at index 0 keeps camera newest first: camera.get(0) is c2, the photo at
            // T+102.
            camera.add(0, store.add("Camera", "c" + i, T + 100 + i));
        }
        store.add("Trips", "t1", T + 10);
        store.add("Trips", "t2", T + 200);
        activity = Robolectric.setupActivity(MainActivity.class);
        FakeMediaStore.idle(1000);
        activity.findViewById(R.id.rdb_album).performClick();
        FakeMediaStore.idle(1000);
        // The list's grandparent is taken as the album page root, which holds the search and
        // select bars.
        page = (View) activity.findViewById(R.id.lv_album).getParent().getParent();
    }

    /**
     * Reads only the rows currently laid out as children, each as the name, a space, then the
     * count text.
     */
    private List<String> rows() {
        ListView list = page.findViewById(R.id.lv_album);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_album)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_album_count)).getText());
        }
        return rows;
    }

    /** Taps the album row named bucket and returns the album details view put into frContain. */
    private View openAlbum(String bucket) {
        ListView list = page.findViewById(R.id.lv_album);
        // The row text carries the count, so this helper finds Camera as "Camera 3" and any other
        // bucket as "name 2". Screenshots, with one photo, would not be found.
        int position = rows().indexOf(bucket + " " + (bucket.equals("Camera") ? 3 : 2));
        list.performItemClick(list.getChildAt(position), position, position);
        FakeMediaStore.idle(1000);
        // The details view is taken as frContain's first child.
        return ((ViewGroup) activity.findViewById(R.id.frContain)).getChildAt(0);
    }

    private static void tapCell(View details, int position) {
        GridView grid = details.findViewById(R.id.gv_album);
        grid.performItemClick(grid.getChildAt(position), position, position);
        FakeMediaStore.idle(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEveryBucketWithItsNewestPhotoAndCount() {
        // Order follows each bucket's newest photo: T+200, T+102, T.
        assertEquals(Arrays.asList("Trips 2", "Camera 3", "Screenshots 1"), rows());
        ListView list = page.findViewById(R.id.lv_album);
        // Position 1 is Camera, whose cover must be its newest photo.
        assertEquals(camera.get(0), ((Album) list.getItemAtPosition(1)).getData());
    }

    @Test
    public void searchFiltersByNameAndCancelRestores() {
        page.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bar_search).getVisibility());
        EditText search = page.findViewById(R.id.ed_search);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard first, so the check after cancel proves it was hidden.
        imm.showSoftInput(search, 0);
        // Mixed case still matches Screenshots only, so the filter ignores case.
        search.setText("sCR");
        FakeMediaStore.idle(0);
        assertEquals(Arrays.asList("Screenshots 1"), rows());
        search.setText("nothing");
        FakeMediaStore.idle(0);
        assertEquals(0, ((ListView) page.findViewById(R.id.lv_album)).getCount());

        page.findViewById(R.id.tv_cancel).performClick();
        FakeMediaStore.idle(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bar).getVisibility());
        assertEquals(3, rows().size());
        ShadowInputMethodManager shadowImm = shadowOf(imm);
        assertFalse(shadowImm.isSoftInputVisible());
    }

    @Test
    public void albumDetailsShowItsPhotosAndCloseByBackOrTab() {
        View details = openAlbum("Camera");
        assertEquals("Camera", text(details, R.id.tv_title));
        GridView grid = details.findViewById(R.id.gv_album);
        assertEquals(3, grid.getCount());

        tapCell(details, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        // The tapped cell's index is passed as position and the album's photo list goes along, so
        // the viewer opens on the same photo.
        assertEquals(1, viewer.getIntExtra("position", -1));
        ListPhotoData photos = (ListPhotoData) viewer.getSerializableExtra("photo_details");
        assertEquals(camera.get(1), photos.getListPhotoDetail().get(1).getPath());
        PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
        // Replaces the data with the first two photos to check that the grid follows
        // setDataChange.
        adapter.setDataChange(new ArrayList<>(adapter.getAllItem().subList(0, 2)));
        FakeMediaStore.idle(0);
        assertEquals(2, grid.getCount());

        details.findViewById(R.id.ll_back).performClick();
        FakeMediaStore.idle(0);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.frContain)).getChildCount());

        openAlbum("Trips");
        // Switching to the Photos tab also closes an open album.
        activity.findViewById(R.id.rdb_photo).performClick();
        FakeMediaStore.idle(0);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.frContain)).getChildCount());

        // Once the album is closed, delete acts on the Photos page's selection again.
        ((View) activity.findViewById(R.id.gv_photo).getParent()).findViewById(R.id.tv_select).performClick();
        StickyGridHeadersGridView photoGrid = activity.findViewById(R.id.gv_photo);
        PhotosPageTest.tapCell(photoGrid, 0);
        activity.findViewById(R.id.img_delete).performClick();
        FakeMediaStore.idle(0);
        // Six photos minus the one deleted leaves five.
        assertEquals(5, PhotosPageTest.cells(photoGrid).size());
    }

    @Test
    public void selectInDetailsDrivesTitleAndShareBar() {
        View details = openAlbum("Camera");
        View bar = activity.findViewById(R.id.relSelect);
        details.findViewById(R.id.tv_select).performClick();
        tapCell(details, 0);
        tapCell(details, 2);
        // Two picked cells give the count title and show the share bar; deselecting both restores
        // the plain title and hides the bar.
        assertEquals("2 Photo selected", text(details, R.id.tv_title_select));
        assertEquals(View.VISIBLE, bar.getVisibility());
        tapCell(details, 0);
        tapCell(details, 2);
        assertEquals("Album select", text(details, R.id.tv_title_select));
        assertEquals(View.GONE, bar.getVisibility());

        tapCell(details, 1);
        // Cancel with one cell still picked must clear the bar, the select header and the cell's
        // mark.
        details.findViewById(R.id.tv_cancel).performClick();
        FakeMediaStore.idle(0);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.rl_bar_select).getVisibility());
        assertEquals(View.GONE, ((GridView) details.findViewById(R.id.gv_album)).getChildAt(1)
                .findViewById(R.id.rl_select).getVisibility());
    }

    @Test
    public void shareAndDeleteActOnTheAlbumSelection() {
        View details = openAlbum("Camera");
        details.findViewById(R.id.tv_select).performClick();
        tapCell(details, 0);
        tapCell(details, 2);
        // Share sends the picked photos in grid order as file Uris; cells 0 and 2 are
        // camera.get(0) and camera.get(2).
        activity.findViewById(R.id.img_share).performClick();
        FakeMediaStore.idle(0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(camera.get(0))), Uri.fromFile(new File(camera.get(2)))),
                sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // camera.get(0) is made impossible to delete, so delete removes only camera.get(2). The
        // grid drops to two and the share bar hides.
        PhotosPageTest.undeletable(camera.get(0));
        activity.findViewById(R.id.img_delete).performClick();
        FakeMediaStore.idle(0);
        assertFalse(new File(camera.get(2)).exists());
        assertTrue(new File(camera.get(0)).exists() && new File(camera.get(1)).exists());
        assertEquals(2, ((GridView) details.findViewById(R.id.gv_album)).getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.relSelect).getVisibility());
        details.findViewById(R.id.ll_back).performClick();
        FakeMediaStore.idle(0);
        // Reopening the album still shows two photos.
        assertEquals(2, ((GridView) openAlbum("Camera").findViewById(R.id.gv_album)).getCount());
    }

    @Test
    public void cancelSearchAndBackBeforeTheirLoadsArrive() {
        List<Runnable> held = new ArrayList<>();
        // Background work is held back instead of run, so select, cancel, back, search and cancel
        // all happen before any load arrives.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        View details = openAlbum("Camera");
        details.findViewById(R.id.tv_select).performClick();
        details.findViewById(R.id.tv_cancel).performClick();
        details.findViewById(R.id.ll_back).performClick();
        // A second MainActivity is started under the held executor; its album list is the one
        // checked at the end.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rdb_album).performClick();
        FakeMediaStore.idle(0);
        View albums = (View) main.findViewById(R.id.lv_album).getParent().getParent();
        albums.findViewById(R.id.img_search).performClick();
        ((EditText) albums.findViewById(R.id.ed_search)).setText("c");
        albums.findViewById(R.id.tv_cancel).performClick();

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Runs the held loads late. The list must still show all three albums, so a late search
        // result does not override cancel.
        held.forEach(Runnable::run);
        FakeMediaStore.idle(1000);
        assertEquals(3, ((ListView) albums.findViewById(R.id.lv_album)).getCount());
    }
}
