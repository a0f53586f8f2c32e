package com.belnovex.photogallery.os10;

import android.view.View;
import android.widget.RadioButton;

import com.belnovex.photogallery.os10.fragment.FragmentPhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        MainActivity.mFragment = null;
        FakeMediaStore.install();
    }

    @Test
    public void launchesOnPhotosPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FakeMediaStore.idle(0);
        RadioButton photos = activity.findViewById(R.id.rdb_photo);
        RadioButton album = activity.findViewById(R.id.rdb_album);
        assertTrue(photos.isShown() && album.isShown());
        assertEquals("Photos", photos.getText().toString());
        assertEquals("Album", album.getText().toString());
        assertTrue(photos.isChecked());
        View grid = activity.findViewById(R.id.gv_photo);
        assertTrue(grid.isShown());
    }
}
