/*
 * Covers the photo viewer and the editor, with GPUImageView's capture replaced by
 * ShadowGPUImageView, which returns the bitmap given to GPUImage scaled to the asked size. setUp
 * stocks FakeMediaStore with one 40 x 20 photo and reports GL ES 2.0 support, which GPUImage needs
 * before it will build. editor() opens EditorActivity on that path and waits until the first
 * drawable has been replaced by one of another type. shown reads the displayed bitmap, tap clicks
 * and idles, and filterRow reaches the row of filter thumbnails. The tests run from a grid tap
 * through viewer paging and zoom to the editor, then cover rotation, the filter strip and its
 * adapter, picking filters, and saving or cancelling.
 */
package com.belnovex.photogallery.os10;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belnovex.photogallery.os10.adapter.ListFilterAdapter;
import com.belnovex.photogallery.os10.object.FilterObject;
import com.belnovex.photogallery.os10.util.GPUImageFilterTools;
import com.belnovex.photogallery.os10.util.Ultil;
import com.belnovex.photogallery.os10.view.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGPUImageView.class)
public class ViewerEditorTest {
    private FakeMediaStore store;
    private String photo;

    @Before
    public void setUp() throws Exception {
        MainActivity.mFragment = null;
        store = FakeMediaStore.install();
        // 40 x 20, so that a quarter turn shows up as swapped width and height.
        photo = store.add("Camera", "wide", PhotosPageTest.DAY1, 40, 20);
        ConfigurationInfo gl = new ConfigurationInfo();
        // ConfigurationInfo keeps the major GL ES version in the upper 16 bits, so this value
        // reports ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    private EditorActivity editor() throws InterruptedException {
        // uri_photo carries a plain file path, the same extra that the viewer's edit button sends.
        Intent intent = new Intent().putExtra("uri_photo", photo);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Glide loads the photo on its own threads and then replaces what onCreate showed.
        PhotoView view = editor.findViewById(R.id.pv_photo);
        // Polls for up to 300 x 10 ms, about 3 s, while the view is empty or still holds a
        // BitmapDrawable. Each round runs the main looper so that Glide's main-thread callback can
        // deliver, and the loop stops at the first drawable of another type.
        for (int i = 0; i < 300 && (view.getDrawable() == null || view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            FakeMediaStore.idle(0);
        }
        return editor;
    }

    private static Bitmap shown(EditorActivity editor) {
        Drawable drawable = ((PhotoView) editor.findViewById(R.id.pv_photo)).getDrawable();
        // Casts to BitmapDrawable, so callers use this only after an edit has put a plain bitmap
        // in the view.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static void tap(EditorActivity editor, int id) {
        editor.findViewById(id).performClick();
        FakeMediaStore.idle(0);
    }

    private static ViewGroup filterRow(EditorActivity editor) {
        // The strip's only relevant child is the row that holds one view per filter.
        return (ViewGroup) ((ViewGroup) editor.findViewById(R.id.hlist_filter)).getChildAt(0);
    }

    @Test
    public void gridTapOpensTheViewerWhichPagesZoomsAndOpensTheEditor() throws Exception {
        // Three photos on three days; newest first, the grid holds third, second, wide, so cell 1
        // is "second".
        store.add("Camera", "second", PhotosPageTest.DAY2);
        store.add("Camera", "third", PhotosPageTest.DAY3);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        FakeMediaStore.idle(1000);
        PhotosPageTest.tapCell(main.findViewById(R.id.gv_photo), 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The viewer is built from the very intent that the grid tap started.
        DetailPhotoActivity viewer = Robolectric.buildActivity(DetailPhotoActivity.class, open).setup().get();
        FakeMediaStore.idle(0);
        ViewPager pager = viewer.findViewById(R.id.vp_photo);
        // The viewer opens on the tapped position.
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        FakeMediaStore.idle(0);
        assertEquals(2, pager.getCurrentItem());
        // The first child page's TouchImageView is enough here, since only a setScale and getScale
        // round trip to 2 is checked.
        TouchImageView page = (TouchImageView) pager.getChildAt(0).findViewById(R.id.vp_item);
        page.setScale(2f);
        assertEquals(2f, page.getScale(), 0.01f);

        viewer.findViewById(R.id.img_edit).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        // Page 2 is the oldest photo, "wide", so the edit intent carries that path.
        assertEquals(photo, edit.getStringExtra("uri_photo"));
    }

    @Test
    public void editorShowsThePhotoAndRotatesTheOriginalFurtherEachTap() throws Exception {
        EditorActivity editor = editor();
        assertTrue(((PhotoView) editor.findViewById(R.id.pv_photo)).getDrawable() != null);
        tap(editor, R.id.img_crop);
        // The first crop tap turns 40 x 20 into 20 x 40.
        assertEquals(20, shown(editor).getWidth());
        assertEquals(40, shown(editor).getHeight());
        tap(editor, R.id.img_crop);
        // The second tap shows 40 x 20 again, half a turn from the original.
        assertEquals(40, shown(editor).getWidth());
        assertEquals(20, shown(editor).getHeight());

        Intent broken = new Intent().putExtra("uri_photo", photo + ".gone");
        // No file exists at this path; the test passes as long as a crop tap on it returns without
        // throwing.
        EditorActivity undecodable = Robolectric.buildActivity(EditorActivity.class, broken).setup().get();
        tap(undecodable, R.id.img_crop);
    }

    @Test
    public void filterStripShowsEveryFilterAndHidesOnSecondTap() throws Exception {
        EditorActivity editor = editor();
        View strip = editor.findViewById(R.id.hlist_filter);
        tap(editor, R.id.img_filter);
        assertEquals(View.VISIBLE, strip.getVisibility());
        List<FilterObject> filters = Ultil.prepareFilter();
        // The row holds 36 thumbnails, and each GPUImageView carries the filter class built from
        // the prepareFilter entry at the same index.
        assertEquals(36, filterRow(editor).getChildCount());
        for (int i = 0; i < filters.size(); i++) {
            GPUImageView row = (GPUImageView) filterRow(editor).getChildAt(i);
            assertEquals(GPUImageFilterTools.createFilterForType(editor, filters.get(i).getFilter()).getClass(),
                    row.getFilter().getClass());
        }
        tap(editor, R.id.img_filter);
        // The second tap hides the strip as INVISIBLE, not GONE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, strip.getVisibility());

        FilterObject more = new FilterObject(R.drawable.filter_hudson, "More", GPUImageFilterTools.FilterType.SATURATION, 100);
        // The adapter is built straight from entry 12 plus an extra SATURATION entry with value
        // 100.
        ListFilterAdapter adapter = new ListFilterAdapter(Arrays.asList(filters.get(12), more), editor, BitmapFactory.decodeFile(photo), null);
        GPUImageView first = (GPUImageView) adapter.getView(0, null, filterRow(editor));
        GPUImageView second = (GPUImageView) adapter.getView(1, null, filterRow(editor));
        assertEquals(1.72f, (float) ReflectionHelpers.getField(first.getFilter(), "mSaturation"), 0.001f);
        // Entry 12 yields saturation 1.72 and value 100 yields 2.0, so the entry's number sets the
        // filter's strength.
        assertEquals(2f, (float) ReflectionHelpers.getField(second.getFilter(), "mSaturation"), 0.001f);
    }

    @Test
    public void pickedFilterIsSetAdjustedAndItsCaptureShown() throws Exception {
        EditorActivity editor = editor();
        GPUImageView gpu = editor.findViewById(R.id.gpuimage);
        View frame = editor.findViewById(R.id.rlt_img);
        tap(editor, R.id.img_filter);
        filterRow(editor).getChildAt(11).performClick();
        FakeMediaStore.idle(0);
        // Child 11 puts a grayscale filter on the editor's GPU view.
        assertTrue(gpu.getFilter() instanceof GPUImageGrayscaleFilter);

        filterRow(editor).getChildAt(12).performClick();
        FakeMediaStore.idle(0);
        assertTrue(gpu.getFilter() instanceof GPUImageSaturationFilter);
        assertEquals(1.72f, (float) ReflectionHelpers.getField(gpu.getFilter(), "mSaturation"), 0.001f);
        // The capture shown in pv_photo is asked at the rlt_img frame's size.
        assertEquals(frame.getWidth(), shown(editor).getWidth());
        assertEquals(frame.getHeight(), shown(editor).getHeight());

        // Sunset then Amaro, Sutro then Hefe: the second tap's type replaces the first's filter.
        int[][] pairs = {{12, 4}, {31, 7}};
        List<FilterObject> filters = Ultil.prepareFilter();
        for (int[] pair : pairs) {
            filterRow(editor).getChildAt(pair[0]).performClick();
            FakeMediaStore.idle(0);
            Object first = gpu.getFilter();
            filterRow(editor).getChildAt(pair[1]).performClick();
            FakeMediaStore.idle(0);
            assertEquals(GPUImageFilterTools.createFilterForType(editor, filters.get(pair[1]).getFilter()).getClass(),
                    gpu.getFilter().getClass());
            // Each pair must leave a new filter object of the second entry's type, not the first
            // one altered.
            assertNotSame(first, gpu.getFilter());
        }
    }

    @Test
    public void doneSavesTheShownPictureAndCancelWritesNothing() throws Exception {
        File albums = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GalleryOS");
        albums.getParentFile().mkdirs();
        // A plain file takes the save folder's path, so that folder cannot be a directory and the
        // first Done fails.
        albums.createNewFile();
        EditorActivity failed = editor();
        tap(failed, R.id.tv_done);
        // A failed save keeps the editor open and shows the failure toast.
        assertFalse(failed.isFinishing());
        assertEquals("Picture could not be saved.", ShadowToast.getTextOfLatestToast());
        // Removing the file lets later saves create the folder.
        albums.delete();

        EditorActivity cancelled = editor();
        tap(cancelled, R.id.tv_cancel);
        assertTrue(cancelled.isFinishing());
        // list() is null for a path that does not exist, so cancel wrote neither folder nor file.
        assertNull(albums.list());

        EditorActivity editor = editor();
        View view = editor.findViewById(R.id.pv_photo);
        // Done before the picked filter's capture arrives saves what is shown.
        tap(editor, R.id.img_filter);
        // No idle follows this click, so only the pick's synchronous work has run when Done is
        // tapped.
        filterRow(editor).getChildAt(11).performClick();
        tap(editor, R.id.tv_done);
        File[] saved = albums.listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG has the view's width.
        assertEquals(view.getWidth(), jpeg.getWidth());
        int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // Blue and green stay within 12 of the 200 and 90 that add() painted; grayscale would have
        // made them equal, so the unfiltered photo was saved.
        assertTrue(Math.abs(Color.blue(centre) - 200) < 12 && Math.abs(Color.green(centre) - 90) < 12);
        // The first broadcast is a media scan of the saved file.
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
        assertEquals("Picture was saved in albums.", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // On success the editor starts MainActivity with finish=true and finishes itself.
        assertTrue(main.getBooleanExtra("finish", false));
        assertTrue(editor.isFinishing());
    }
}
