/*
 * Drives MainActivity under Robolectric with FakeMediaStore installed, and each test launches the
 * activity through start() so that the media query's results have landed before any assertion. The
 * tests check that the Photos and Album tabs follow the ViewPager, and that returning to Photos
 * ends select mode. They also check the rating dialog that back opens, the "check" preference it
 * leaves and the market links with their fallbacks. The last test covers the Ultil helpers for
 * sharing, mail, toasts and the keyboard. pressBack returns whatever dialog back opened, and
 * handle makes the package manager resolve VIEW intents for one URI scheme.
 */
package com.belnovex.photogallery.os10;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;

import com.belnovex.photogallery.os10.util.Ultil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Store path for this package; the market test expects it after both the market: scheme and
     * the web host.
     */
    private static final String STORE = "details?id=com.belnovex.photogallery.os10";

    @Before
    public void setUp() {
        // mFragment is static, so it outlives each test's activity in the same JVM; clearing it
        // keeps a previous test's value out of this one.
        MainActivity.mFragment = null;
        // Installed before any activity is built, so queries made during activity setup reach this
        // provider.
        FakeMediaStore.install();
    }

    private static MainActivity start() {
        // setupActivity runs create, start and resume. The 1 s idle then runs posted and delayed
        // main-looper work, including AsyncTask results, which install() makes run inline.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FakeMediaStore.idle(1000);
        return activity;
    }

    @Test
    public void launchesOnPhotosPage() {
        MainActivity activity = start();
        RadioButton photos = activity.findViewById(R.id.rdb_photo);
        RadioButton album = activity.findViewById(R.id.rdb_album);
        // isShown is true only when the view and every ancestor are visible and attached, so this
        // also proves the tab bar is on screen.
        assertTrue(photos.isShown() && album.isShown());
        assertEquals("Photos", photos.getText().toString());
        assertEquals("Album", album.getText().toString());
        assertTrue(photos.isChecked());
        assertTrue(activity.findViewById(R.id.gv_photo).isShown());
    }

    @Test
    public void tabsFollowThePagerAndLeavingAlbumEndsPhotoSelection() {
        MainActivity activity = start();
        RadioButton photos = activity.findViewById(R.id.rdb_photo);
        RadioButton album = activity.findViewById(R.id.rdb_album);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        album.performClick();
        // idle(0) runs only work that is already due; no delayed task is run.
        FakeMediaStore.idle(0);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(album.isChecked() && !photos.isChecked());

        // The grid's parent is the Photos page root, and later lookups go through it so that they
        // stay within that page.
        View photoPage = (View) activity.findViewById(R.id.gv_photo).getParent();
        // Enters select mode on Photos while the pager still shows Album.
        photoPage.findViewById(R.id.tv_select).performClick();
        final List<Integer> shown = new ArrayList<>();
        // The listener is added after the switch to Album, so only the return to page 0 is
        // recorded; a single entry proves page 0 was selected exactly once.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                shown.add(page);
            }
        });
        pager.setCurrentItem(0);
        FakeMediaStore.idle(0);
        assertEquals(Arrays.asList(0), shown);
        assertTrue(photos.isChecked() && !album.isChecked());
        // Going back to Photos must end select mode: the normal bar returns and the select bar is
        // gone.
        assertEquals(View.VISIBLE, photoPage.findViewById(R.id.rl_bar).getVisibility());
        assertEquals(View.GONE, photoPage.findViewById(R.id.rl_bar_select).getVisibility());
    }

    private static Dialog pressBack(MainActivity activity) {
        activity.onBackPressed();
        FakeMediaStore.idle(0);
        // getLatestDialog gives the most recent dialog of the whole run, which may be an older one
        // if back opened none.
        return ShadowDialog.getLatestDialog();
    }

    private static void handle(MainActivity activity, String scheme) {
        // The package name is built from the scheme, so each call adds a separate component.
        ComponentName app = new ComponentName("org.example." + scheme, "org.example.Open");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Together with the VIEW filter on the scheme in the default category, this makes implicit
        // VIEW intents for that scheme resolve.
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void backAsksForARatingUntilAccepted() {
        // Rating state lives in the "share" preferences file; while "check" is absent, back asks
        // again.
        SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("share", Context.MODE_PRIVATE);
        MainActivity first = start();
        Dialog dialog = pressBack(first);
        assertTrue(dialog.isShowing());
        // Later closes the dialog and finishes the activity without writing "check".
        dialog.findViewById(R.id.btn_later).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(first.isFinishing());
        assertFalse(prefs.contains("check"));

        MainActivity second = start();
        ShadowActivity shadow = shadowOf(second);
        // From here on, a start that nothing resolves throws, and launchMarket is expected to
        // catch it and show a toast.
        shadowOf(second.getApplication()).checkActivities(true);
        second.launchMarket();
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
        // With only http handled, launchMarket falls back to the web store URI.
        handle(second, "http");
        second.launchMarket();
        assertEquals(Uri.parse("http://play.google.com/store/apps/" + STORE), shadow.getNextStartedActivity().getData());
        handle(second, "market");
        // Once market is handled too, OK on the dialog opens the market: URI, stores check = 1 and
        // finishes.
        pressBack(second).findViewById(R.id.btn_ok).performClick();
        assertEquals(Uri.parse("market://" + STORE), shadow.getNextStartedActivity().getData());
        assertEquals(1, prefs.getInt("check", 0));
        assertTrue(second.isFinishing());

        MainActivity third = start();
        // The first argument is evaluated before pressBack, so the assertion proves that back
        // opened no new dialog once "check" was stored.
        assertSame(ShadowDialog.getLatestDialog(), pressBack(third));
        assertTrue(third.isFinishing());
    }

    @Test
    public void ultilShareMailAndToastHelpers() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        Ultil.shareTextFunction("hello", activity);
        // The share helpers wrap ACTION_SEND in a chooser, so the payload is read from
        // EXTRA_INTENT.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

        Ultil.shareImageFunction("/sdcard/a.jpg", activity);
        send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // An image is shared as a file: URI in EXTRA_STREAM.
        assertEquals(Uri.fromFile(new File("/sdcard/a.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        Ultil.sendFeedbackToEmail(activity);
        // Feedback is started directly with ACTION_SENDTO and a mailto URI, not through a chooser.
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());

        Ultil.showToastShort("done", activity);
        assertEquals("done", ShadowToast.getTextOfLatestToast());

        Ultil.hideKeyBoard(activity);
        // After hideKeyBoard the shadow input manager must report the soft keyboard as hidden.
        assertFalse(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }
}
