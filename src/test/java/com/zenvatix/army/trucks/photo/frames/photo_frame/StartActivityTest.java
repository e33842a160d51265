/*
 * Exercises StartActivity's start button and its grid of saved pictures. Files written through
 * FileUtils.saveBitmapToLocal into the GALLERY folder appear in rvGallery, open through a content
 * URI, and are removed in delete mode. The @Before clears FileProvider's root cache, because each
 * Robolectric test gets a new files folder. Views are clicked directly, and the main looper is
 * idled after each step so that queued work runs before the checks.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void clearFileProviderCache() throws Exception {
        FileProviderCache.clear();
    }

    @Test
    public void startOpensThePhotoScreen() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.btnStart).performClick();

        // getNextStartedActivity gives null when nothing was started, so a missing start shows up
        // as a NullPointerException here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseYourPhotoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pictureSavedMeanwhileShowsOnReturnOpensAndIsDeletedWhenTicked() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rvGallery);
        // The file is written after onCreate, so the grid built at setup does not hold it yet.
        File saved = new File(FileUtils.saveBitmapToLocal(DirType.GALLERY,
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), RuntimeEnvironment.getApplication()));
        // Only a reload on pause and resume can bring the new file into the grid. The count of 1
        // relies on GALLERY being empty, which holds because each test has a new files folder.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());

        // Outside delete mode, a tap on the picture opens it in a viewer.
        grid.getChildAt(0).findViewById(R.id.ivGallery).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A content scheme, not file, shows the URI came from FileProvider, which needs the cache
        // cleared in @Before.
        assertEquals("content", view.getData().getScheme());

        // The first press of btnDelete only enters delete mode and shows the checkboxes; the
        // second press, after a box is ticked, deletes.
        activity.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View checkBox = grid.getChildAt(0).findViewById(R.id.acCheckBoxDelete);
        assertEquals(View.VISIBLE, checkBox.getVisibility());
        checkBox.performClick();
        activity.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(saved.exists());
        // Checks the adapter's data as well as the file, so a stale list entry would fail here.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void backInDeleteModeLeavesItAndStays() {
        // Saved before setup, so the grid shows the picture from the start without a resume.
        FileUtils.saveBitmapToLocal(DirType.GALLERY, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888),
                RuntimeEnvironment.getApplication());
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rvGallery);
        activity.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.acCheckBoxDelete).performClick();

        // In delete mode, back leaves the mode instead of finishing the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.acCheckBoxDelete).getVisibility());
        assertFalse(activity.isFinishing());
        // Back dropped the selection, so the tick is gone when delete mode opens again.
        activity.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CompoundButton) grid.getChildAt(0).findViewById(R.id.acCheckBoxDelete)).isChecked());
        // The first back leaves delete mode again; only the second one reaches the activity and
        // finishes it.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
