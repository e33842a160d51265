/*
 * Callback receiving the saved text image's path from TextDialog.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.listeners;

public interface TextDoneListener{
    void onTextDone(String path);
}
