/*
 * Creates, lists and writes image files, each folder named after its DirType constant. Callers
 * share one instance through getInstance, which rebuilds it when the application context changes.
 * saveBitmapToLocal goes through that instance to createTempFile and then getDir, so every write
 * makes its folder first.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvatix.army.trucks.photo.frames.photo_frame.DirType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps one folder for each DirType under the app's external files folder. The FileProvider's
 * paths (res/xml/provider_paths.xml) cover them, so their files can be handed out by content URI.
 */
public class FileUtils {
    private static FileUtils instance;
    /**
     * Always the application context, so the instance never holds an activity.
     */
    private final Context context;

    private FileUtils(Context context) {
        this.context = context;
    }

    public static synchronized FileUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparing by identity means a different application context gets a new instance instead
        // of the old context.
        if (instance == null || instance.context != app) {
            instance = new FileUtils(app);
        }
        return instance;
    }

    private File getDir(DirType type) throws IOException {
        File dir = new File(context.getExternalFilesDir(null), type.name());
        // An existing folder passes; otherwise mkdirs must succeed.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't make the folder " + dir);
        }
        return dir;
    }

    /**
     * A new empty file in the type's folder. Throws when the folder can't be made or written.
     */
    public File createTempFile(DirType type, String prefix, String suffix) throws IOException {
        // File.createTempFile puts a generated part between prefix and suffix, so each call makes
        // a new file; the prefix needs at least three characters.
        return File.createTempFile(prefix, suffix, getDir(type));
    }

    /**
     * The files of the type's folder, the newest first; none when the folder can't be made.
     */
    public List<File> listFiles(DirType type) {
        List<File> files = new ArrayList<>();
        try {
            File[] found = getDir(type).listFiles();
            if (found != null) {
                files.addAll(Arrays.asList(found));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a puts the larger timestamp, the newest file, first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    /**
     * Writes the bitmap as a PNG, which keeps its transparency, to a new file in the type's folder.
     * Returns the file's absolute path, or null when it could not be written.
     */
    public static String saveBitmapToLocal(DirType type, Bitmap bitmap, Context context) {
        try {
            File file = getInstance(context).createTempFile(type, "IMG_", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG ignores the quality of 100; a false return from compress becomes an
                // IOException, so the caller gets null.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Can't write " + file);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
