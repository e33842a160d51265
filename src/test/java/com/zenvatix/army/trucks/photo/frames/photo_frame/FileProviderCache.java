/*
 * Empties FileProvider's private static sCache map by reflection, so the next getUriForFile builds
 * its roots again from the folders of the current test.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps its roots in a static cache, while Robolectric gives each test a new files
 * folder: tests that hand out files clear it first.
 */
final class FileProviderCache {

    static void clear() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
