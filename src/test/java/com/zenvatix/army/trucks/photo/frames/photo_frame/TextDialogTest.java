/*
 * Checks TextDialog as it is opened from MainActivity's ivAddtext button. @Before builds the
 * editor, clicks that button and takes the dialog shown most recently, so each test starts with a
 * fresh, empty text field. Typing goes through a helper that idles the main looper, so preview
 * updates have run before the asserts. Graphics run in native mode, so bitmaps and drawing behave
 * as on a device.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvatix.army.trucks.photo.frames.photo_frame.dialog.TextDialog;
import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDialogTest {
    private MainActivity editor;
    private TextDialog dialog;
    private TextView preview;

    @Before
    public void openFromTheEditor() {
        editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        editor.findViewById(R.id.ivAddtext).performClick();
        // The cast fails if the latest dialog shown is not a TextDialog.
        dialog = (TextDialog) ShadowDialog.getLatestDialog();
        preview = dialog.findViewById(R.id.tvPreview);
    }

    private void type(String text) {
        ((EditText) dialog.findViewById(R.id.etText)).setText(text);
        // Runs the work queued by setText, such as listeners that copy the text into the preview.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingShowsInThePreview() {
        type("Convoy");
        assertEquals("Convoy", preview.getText().toString());
    }

    @Test
    public void touchOnTheColourStripRecoloursThePreview() {
        dialog.findViewById(R.id.ivColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View strip = dialog.findViewById(R.id.colorPicker);
        // While the picker is open, the colour button stays disabled.
        assertFalse(dialog.findViewById(R.id.ivColor).isEnabled());
        // Eight stops at 0/7 through 7/7 of the width put blue at index 5, so a 700 px strip is
        // touched at x = 500. Only ACTION_DOWN is sent, so the picker must pick on down, and the
        // strip must already be laid out with a non-zero width.
        long now = SystemClock.uptimeMillis();
        // Black, red, yellow, green, cyan, blue, magenta and white stand evenly along the strip.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, strip.getWidth() * 5 / 7f, 5, 0));
        assertEquals(Color.BLUE, preview.getCurrentTextColor());
    }

    @Test
    public void tappingAFontRowSetsThePreviewsTypeface() {
        dialog.findViewById(R.id.ivFont).performClick();
        ViewGroup fonts = dialog.findViewById(R.id.llFonts);
        // Expects exactly three font rows.
        assertEquals(3, fonts.getChildCount());
        fonts.getChildAt(1).performClick();
        // Each row's tag holds the Typeface it applies; assertSame checks that the preview uses
        // that very object.
        assertSame(fonts.getChildAt(1).getTag(), preview.getTypeface());
    }

    @Test
    public void tickWithTextAddsItsImageAsASticker() {
        type("Convoy");
        dialog.findViewById(R.id.ivTick).performClick();

        assertFalse(dialog.isShowing());
        // Tick saves the text as an image in the TEXT folder and adds one view to the editor's
        // content root. The count of 1 holds because the folder is new for each test.
        assertEquals(1, FileUtils.getInstance(editor).listFiles(DirType.TEXT).size());
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.rl_content_root)).getChildCount());
    }

    @Test
    public void tickWithBlankTextShowsToastAndStays() {
        // Text made only of spaces counts as blank.
        type("   ");
        dialog.findViewById(R.id.ivTick).performClick();

        assertEquals("Please enter text!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void crossClosesTheDialog() {
        dialog.findViewById(R.id.ivCross).performClick();
        assertFalse(dialog.isShowing());
    }
}
