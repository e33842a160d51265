/*
 * Start screen that lists the saved gallery files in a three-column grid and routes every click
 * through onClick. Start opens the photo chooser, Delete works in two taps, and a tapped picture
 * opens in an outside viewer. onCreate builds the adapter around galleryList, and onResume refills
 * that list from FileUtils each time the screen shows, so the adapter must exist before the first
 * onResume.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvatix.army.trucks.photo.frames.photo_frame.adapter.GalleryRvAdapter;
import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Start screen: Start goes to the photo screen, and a grid shows the pictures that the editor
 * saved, which Delete removes.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    // The adapter keeps this list by reference, so it is refilled, never replaced.
    List<File> galleryList = new ArrayList<>();
    /**
     * Created in onCreate; onResume, onClick and onBackPressed all use it.
     */
    GalleryRvAdapter galleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);

        RecyclerView rvGallery = findViewById(R.id.rvGallery);
        rvGallery.setLayoutManager(new GridLayoutManager(this, 3));
        // setOnClickListener returns the adapter, so it is stored directly; this activity then
        // also receives picture clicks under R.id.ivGallery.
        galleryAdapter = new GalleryRvAdapter(this, galleryList).setOnClickListener(this);
        rvGallery.setAdapter(galleryAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again, so a picture saved in the editor shows on return.
        galleryList.clear();
        galleryList.addAll(FileUtils.getInstance(this).listFiles(DirType.GALLERY));
        // The list was changed in place, so the adapter has to be told.
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                startActivity(new Intent(this, ChooseYourPhotoActivity.class));
                break;
            case R.id.btnDelete:
                // The first tap enters delete mode; a tap while in it deletes the selection.
                if (galleryAdapter.isDeleteMode()) {
                    galleryAdapter.deleteSelected();
                } else {
                    galleryAdapter.setDeleteMode(true);
                }
                break;
            case R.id.ivGallery:
                // The adapter tags each picture with its file.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.zenvatix.army.trucks.photo.frames.photo_frame.provider", (File) view.getTag());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(photoURI, "image/*");
                // The content URI and its read grant let the outside viewer open a file that lives
                // in the app's own folder.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves delete mode first, and closes the screen only outside it.
        if (galleryAdapter.isDeleteMode()) {
            galleryAdapter.clearList();
        } else {
            super.onBackPressed();
        }
    }
}
