/*
 * Storage directory kinds. Camera capture files are created under CAMERA.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

public enum DirType{
    TEXT,
    CAMERA,
    GALLERY
}
