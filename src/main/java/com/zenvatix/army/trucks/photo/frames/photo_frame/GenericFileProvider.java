/*
 * Adds nothing to FileProvider and serves as a separate provider class.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
