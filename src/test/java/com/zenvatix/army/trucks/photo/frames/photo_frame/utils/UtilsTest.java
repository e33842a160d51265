/*
 * Tests FileUtils and ImageFilePath against Robolectric's application. Saved bitmaps and temp
 * files must land in a folder named after the DirType under getExternalFilesDir(null).
 * ImageFilePath.getPath must turn file and content URIs into paths and give null otherwise. A
 * local ContentProvider at the authority media.test plays the media store by answering the _data
 * column.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvatix.army.trucks.photo.frames.photo_frame.DirType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
    /**
     * JUnit makes a new instance for each test, so this field always holds the application of the
     * running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedBitmapGoesToItsTypesFolderAndDecodesAtItsSize() {
        String path = FileUtils.saveBitmapToLocal(DirType.TEXT, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), app);

        // The folder is named after the enum constant, so TEXT maps to "TEXT" under the external
        // files folder.
        assertEquals(new File(app.getExternalFilesDir(null), "TEXT"), new File(path).getParentFile());
        // Decoding back proves the file is a readable image stored at its full size: 40 by 30 in
        // gives 40 by 30 out, with no scaling.
        Bitmap back = BitmapFactory.decodeFile(path);
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
    }

    @Test
    public void tempFileIsNewInTheCameraFolder() throws Exception {
        // The file must already exist on disk, with the prefix and suffix kept around a generated
        // middle part.
        File file = FileUtils.getInstance(app).createTempFile(DirType.CAMERA, "TEMP_", ".jpg");

        assertTrue(file.exists());
        assertEquals(new File(app.getExternalFilesDir(null), "CAMERA"), file.getParentFile());
        assertTrue(file.getName().startsWith("TEMP_") && file.getName().endsWith(".jpg"));
    }

    @Test
    public void pathOfFileContentAndUnknownUris() {
        // A file URI maps straight to its path part.
        assertEquals("/sdcard/a.jpg", ImageFilePath.getPath(app, Uri.parse("file:///sdcard/a.jpg")));

        // Registers MediaProvider under media.test, so getPath's content query reaches the query
        // method below.
        Robolectric.setupContentProvider(MediaProvider.class, "media.test");
        assertEquals("/sdcard/DCIM/b.jpg", ImageFilePath.getPath(app, Uri.parse("content://media.test/images/1")));
        // A query that finds no row must give null rather than throw.
        assertNull(ImageFilePath.getPath(app, Uri.parse("content://media.test/none")));
        // Any scheme other than file or content gives null.
        assertNull(ImageFilePath.getPath(app, Uri.parse("http://example.com/c.jpg")));
    }

    /** Answers the _data column for images/1, and no row for anything else. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Always offers only the DATA column, whatever projection the caller asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Matches on the path alone, so for /none the caller gets an empty cursor, never null.
            if (uri.getPath().equals("/images/1")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
