/*
 * Robolectric tests of the MainActivity editor, each opened with a 50 by 40 photo saved to the
 * CAMERA folder and frame f5. They cover dragging, pinching and turning the photo, toggling the
 * frame strip, adding and deleting stickers, saving before sharing, and back closing an open strip
 * first. Helpers read an ImageView's bitmap, build multi-finger motion events, tap a toolbar
 * button and then a strip item, and read edit mode from drawn pixels.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private MainActivity editor;
    private ViewGroup stickers;

    @Before
    public void openEditor() throws Exception {
        FileProviderCache.clear();
        // The photo file is real and written by FileUtils, so the editor loads it from disk.
        String photo = FileUtils.saveBitmapToLocal(DirType.CAMERA, Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888),
                RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_IMAGE_PATH, photo).putExtra(MainActivity.EXTRA_FRAME, R.drawable.f5);
        editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        stickers = editor.findViewById(R.id.rl_content_root);
    }

    private static Bitmap bitmapOf(View view) {
        // Expects an ImageView holding a BitmapDrawable; anything else throws a
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    private static MotionEvent event(int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per finger, and finger i gets pointer id i.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Meta state, button state, device, edge flags, source and flags are all 0, with precision
        // 1 on both axes.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void tapStrip(int button, int item) {
        editor.findViewById(button).performClick();
        ((ViewGroup) editor.findViewById(R.id.llFrames)).getChildAt(item).performClick();
        // Idling the main looper runs the work posted by the taps before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The delete control, a red circle at the sticker's top-left corner, shows in edit mode only. */
    private static boolean inEdit(View sticker) {
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // The pixel checked is where centre() puts the top-left corner of a 96 by 96 bitmap, which
        // is the centre of the delete circle.
        return drawn.getPixel((sticker.getWidth() - 96) / 2, (sticker.getHeight() - 96) / 2) == Color.RED;
    }

    @Test
    public void opensWithThePhotoAndFrameOfItsIntent() {
        assertEquals(50, bitmapOf(editor.findViewById(R.id.ivMove)).getWidth());
        Bitmap frame = bitmapOf(editor.findViewById(R.id.ivFrame));
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.f5)));
    }

    @Test
    public void oneFingerMovesThePhotoAndTwoZoomAndTurnIt() {
        View photo = editor.findViewById(R.id.ivMove);
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 40));
        // A down at (10, 10) followed by a move to (60, 40) shifts the photo by (50, 30).
        assertEquals(50, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);

        // The second finger's index 1 is packed into the action's pointer-index bits.
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 40, 160, 40));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 110, -10, 110, 190));
        // Fingers 100 apart side by side become 200 apart one above the other: twice the span and
        // a quarter turn.
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    @Test
    public void framesToggleTheStripAndATapChangesTheFrame() {
        View strip = editor.findViewById(R.id.svFrames);
        Bitmap before = bitmapOf(editor.findViewById(R.id.ivFrame));
        tapStrip(R.id.ivFrames, 0);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(bitmapOf(editor.findViewById(R.id.ivFrame))
                .sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.f1)));
        // A different bitmap object, not just equal pixels, shows the frame was replaced.
        assertNotSame(before, bitmapOf(editor.findViewById(R.id.ivFrame)));

        editor.findViewById(R.id.ivFrames).performClick();
        // A second tap on the frames button hides the strip.
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void aNewStickerIsInEditAndTakesTheOldOneOutAndItsDeleteControlRemovesIt() {
        tapStrip(R.id.ivStickers, 0);
        View first = stickers.getChildAt(0);
        assertTrue(inEdit(first));
        editor.findViewById(R.id.ivStickers).performClick();
        tapStrip(R.id.ivStickers, 1);
        // Adding a second sticker takes the first out of edit mode.
        assertFalse(inEdit(first));
        assertTrue(inEdit(stickers.getChildAt(1)));

        float x = (stickers.getWidth() - 96) / 2f, y = (stickers.getHeight() - 96) / 2f;
        // A touch at the shared delete point goes to the group, whose top child, the new sticker,
        // takes it.
        stickers.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        assertEquals(1, stickers.getChildCount());
        // The new sticker was removed and the first one stays.
        assertEquals(first, stickers.getChildAt(0));
    }

    @Test
    public void shareNeedsASaveSinceTheLastChange() {
        editor.findViewById(R.id.ivShare).performClick();
        assertEquals("Save Image then Share it", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.ivSave).performClick();
        List<File> saved = FileUtils.getInstance(editor).listFiles(DirType.GALLERY);
        assertEquals(1, saved.size());
        // The saved image is as wide as rl_content.
        assertEquals(editor.findViewById(R.id.rl_content).getWidth(), BitmapFactory.decodeFile(saved.get(0).getPath()).getWidth());
        editor.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content: URI, not a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        tapStrip(R.id.ivStickers, 0);
        editor.findViewById(R.id.ivShare).performClick();
        // Adding a sticker after the save means share starts nothing until the next save.
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backClosesAnOpenStripFirst() {
        editor.findViewById(R.id.ivFrames).performClick();
        editor.onBackPressed();
        // The first back only hides the open strip; the second closes the editor.
        assertEquals(View.GONE, editor.findViewById(R.id.svFrames).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
