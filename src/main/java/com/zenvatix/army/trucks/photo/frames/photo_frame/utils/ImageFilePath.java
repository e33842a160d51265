/*
 * Turns an image URI into a file path: file: URIs are read directly, and content: URIs are looked
 * up in the MediaStore data column through the content resolver.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageFilePath {

    /**
     * The file path behind a picked or cropped image: a file: URI's path, or the MediaStore _data
     * column of a content: URI. Anything else, or no such row, gives null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // The cursor closes on every way out; a null cursor or an empty result falls through
            // to null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex gives -1 when the provider lacks the column.
                    return column < 0 ? null : cursor.getString(column);
                }
            }
        }
        return null;
    }
}
