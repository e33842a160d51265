/*
 * View holder that caches one gallery row's image view and its delete checkbox, so the adapter can
 * bind rows without repeating lookups.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvatix.army.trucks.photo.frames.photo_frame.R;

public class GalleryRvHolders extends RecyclerView.ViewHolder {
    public ImageView ivGallery;
    public AppCompatCheckBox acCheckBoxDelete;

    public GalleryRvHolders(View itemView) {
        super(itemView);
        this.ivGallery = itemView.findViewById(R.id.ivGallery);
        acCheckBoxDelete = itemView.findViewById(R.id.acCheckBoxDelete);
    }

}
