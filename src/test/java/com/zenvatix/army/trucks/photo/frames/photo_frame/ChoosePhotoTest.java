/*
 * Robolectric tests that drive ChooseYourPhotoActivity through picking from the gallery, capturing
 * with the camera, answering the storage permission request, and going on without a photo. Helpers
 * open the activity with or without storage permission, tap through the source dialog, find a
 * started request by class name or action, and walk the frame chooser to the editor's intent.
 * Native graphics mode runs Bitmap calls in real native code, so saved and compressed images have
 * real pixels.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePhotoTest {

    @Before
    public void clearFileProviderCache() throws Exception {
        FileProviderCache.clear();
    }
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ChooseYourPhotoActivity open(boolean granted) {
        if (granted) {
            // Granting before setupActivity means the activity has the permissions from its first
            // create and resume.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.setupActivity(ChooseYourPhotoActivity.class);
    }

    /** Taps the photo, then a row of the dialog that opens. */
    private static void choose(Activity activity, int row) {
        activity.findViewById(R.id.ivSelectedPhoto).performClick();
        // Relies on the photo tap opening a dialog; row is the id of a view inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(row).performClick();
    }

    private static IntentForResult started(Activity activity, String className) {
        // An explicit intent matches on its component class and an implicit one on its action, so
        // className can also be an action such as Intent.ACTION_CHOOSER.
        IntentForResult next;
        do {
            // Requests before the match are taken and discarded, so later calls see only what came
            // after it.
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (!className.equals(next.intent.getComponent() == null ? next.intent.getAction()
                : next.intent.getComponent().getClassName()));
        return next;
    }

    /** Goes to frames, taps the third frame, and returns the editor's intent. */
    private static Intent frameThenEditor(ChooseYourPhotoActivity activity) {
        activity.findViewById(R.id.btnGoToFrames).performClick();
        IntentForResult framesRequest = started(activity, ChooseFrameActivity.class.getName());
        ChooseFrameActivity frames = Robolectric.buildActivity(ChooseFrameActivity.class, framesRequest.intent).setup().get();
        ((ViewGroup) frames.findViewById(R.id.llFrames)).getChildAt(2).performClick();
        // Feeds the frame screen's own result code and intent back to the chooser as the answer to
        // the original request.
        shadowOf(activity).receiveResult(framesRequest.intent, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // Child 2 of llFrames is expected to carry frame f3.
        assertEquals(R.drawable.f3, editor.getIntExtra(MainActivity.EXTRA_FRAME, 0));
        return editor;
    }

    @Test
    public void pickedImageIsPreviewedCroppedAndBecomesThePhoto() throws Exception {
        ChooseYourPhotoActivity activity = open(true);
        ImageView preview = activity.findViewById(R.id.ivSelectedPhoto);
        Object placeholder = preview.getDrawable();
        choose(activity, R.id.llGallery);
        IntentForResult pick = started(activity, Intent.ACTION_CHOOSER);
        // The picked image is a real 50 by 40 PNG saved through FileUtils and handed back as a
        // file: URI.
        Uri picked = Uri.fromFile(new File(FileUtils.saveBitmapToLocal(DirType.TEXT,
                Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888), activity)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Picasso loads on its own threads and hands the image back through the main looper.
        for (int i = 0; i < 50 && preview.getDrawable() == placeholder; i++) {
            // At most 50 rounds of 100 ms, about five seconds of real and looper time, until the
            // preview's drawable changes.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotSame(placeholder, preview.getDrawable());
        IntentForResult cropRequest = started(activity, CropImageActivity.class.getName());
        // The cropper gets the picked URI itself.
        assertEquals(picked, cropRequest.intent.getData());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        ViewGroup cropLayout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        // Taps child 1 of the cropper's root layout, then passes the cropper's result back as the
        // answer to the crop request.
        cropLayout.getChildAt(1).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        shadowOf(activity).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), cropped);

        // The cropped file's path reaches the editor as EXTRA_IMAGE_PATH.
        assertEquals(cropped.getData().getPath(), frameThenEditor(activity).getStringExtra(MainActivity.EXTRA_IMAGE_PATH));
    }

    @Test
    public void capturedFileBecomesThePhoto() throws Exception {
        ChooseYourPhotoActivity activity = open(true);
        choose(activity, R.id.llCamera);
        IntentForResult capture = started(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        // Writes a 50 by 40 JPEG to the file the activity gave the camera, before reporting
        // success.
        try (FileOutputStream out = new FileOutputStream(activity.photo)) {
            Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With a null result intent, the activity must go on from its own file.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The cropper gets the file the camera wrote.
        assertEquals(Uri.fromFile(activity.photo), started(activity, CropImageActivity.class.getName()).intent.getData());

        // No crop result is delivered, so the editor gets the captured file's path.
        assertEquals(activity.photo.getAbsolutePath(), frameThenEditor(activity).getStringExtra(MainActivity.EXTRA_IMAGE_PATH));
    }

    @Test
    public void deniedPermissionShowsToastAndGrantedOneGoesOn() {
        ChooseYourPhotoActivity activity = open(false);
        choose(activity, R.id.llGallery);
        // Request code 1 and a denied result are passed in directly, as the system would pass them
        // after its dialog.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());

        choose(activity, R.id.llCamera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A camera app declares the capture action alone, with no data or type.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // With checkActivities on, starting an intent that no registered activity handles throws,
        // so the granted path must find the camera registered above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // Fails unless the granted result started the capture request.
        started(activity, MediaStore.ACTION_IMAGE_CAPTURE);
    }

    @Test
    public void goToFramesWithoutPhotoShowsToast() {
        ChooseYourPhotoActivity activity = open(true);
        activity.findViewById(R.id.btnGoToFrames).performClick();

        assertEquals("Please select photo", ShadowToast.getTextOfLatestToast());
        // Nothing may start when no photo was chosen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
