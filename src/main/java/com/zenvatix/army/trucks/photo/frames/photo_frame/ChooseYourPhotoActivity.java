/*
 * Guides the user through choosing a gallery or camera photo, cropping it and picking a frame,
 * then opens MainActivity with the photo path and frame id. Tapping ivSelectPhoto opens a dialog
 * whose gallery and camera rows share onClick with the go-to-frames button. If storage permission
 * is missing, mCamera holds the choice until onRequestPermissionsResult launches the source.
 * onActivityResult chains the steps: a picked or captured image goes to the cropper, the crop
 * result updates mPath, and the frame result starts MainActivity.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zenvatix.army.trucks.photo.frames.photo_frame.permissions.DangerousPermissions;
import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.FileUtils;
import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.ImageFilePath;

import java.io.File;

public class ChooseYourPhotoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loaded at creation and reloaded after every close through its listener.
     */
    InterstitialAd mInterstitialAd;
    ImageView ivSelectPhoto;
    Button btn_gotoframe;
    /**
     * Filesystem path of the current photo, null until one is picked or captured. It gates the
     * frame step and is passed to MainActivity.
     */
    private String mPath;
    /**
     * Request codes that onActivityResult uses to tell the results apart. Crop results arrive
     * under CropImage's own code instead.
     */
    public static final int REQUEST_PICK_PIC_ID = 9, REQUEST_TAKE_PICTURE_ID = 10;
    public static final int REQUEST_FRAME_ID = 11;
    /**
     * Target file for the camera capture, kept as a field so onActivityResult can check whether
     * the camera wrote it.
     */
    File photo;
    /**
     * The source dialog, which onClick dismisses after a gallery or camera choice. Those cases
     * assume showSelectPhotoDialog has already run.
     */
    AlertDialog alertDialog;
    /**
     * Which source to launch once permission is granted: true for camera, false for gallery.
     */
    private boolean mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_your_photo);

        //load interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.id_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        //load small ad for banner
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ivSelectPhoto = findViewById(R.id.ivSelectedPhoto);
        ivSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPhotoDialog();
            }
        });
        btn_gotoframe = findViewById(R.id.btnGoToFrames);
        btn_gotoframe.setOnClickListener(this);
        // The button fades and grows in from zero size over 2.5 seconds.
        setAnimation(btn_gotoframe);
    }

    public void showSelectPhotoDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        LayoutInflater inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dialogView = inflater.inflate(R.layout.dialog_select_image_view, null);
        // Both rows route to this activity's onClick, keyed by view id.
        dialogView.findViewById(R.id.llGallery).setOnClickListener(this);
        dialogView.findViewById(R.id.llCamera).setOnClickListener(this);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.setTitle("Select Image ");
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGoToFrames:
                // The frame chooser is reachable only after a photo path exists.
                if (mPath == null) {
                    Toast.makeText(this, "Please select photo", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, ChooseFrameActivity.class);
                    startActivityForResult(intent, REQUEST_FRAME_ID);
                }
                break;
            case R.id.llCamera:
                if (DangerousPermissions.isRWPermissionsGranted(this)) {
                    takePicture();
                } else {
                    // The camera is started later by onRequestPermissionsResult, through
                    // cameraClick.
                    mCamera = true;
                    DangerousPermissions.requestRWPermission(this);
                }

                // The dialog is dismissed in both branches, including while the permission prompt
                // is pending.
                alertDialog.dismiss();
                break;
            case R.id.llGallery:
                if (DangerousPermissions.isRWPermissionsGranted(this)) {
                    galleryClick();
                } else {
                    mCamera = false;
                    DangerousPermissions.requestRWPermission(this);
                }
                alertDialog.dismiss();
                break;

        }
    }

    private void galleryClick() {
        // Picks from external images through a chooser, and the result arrives as
        // REQUEST_PICK_PIC_ID.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        startActivityForResult(Intent.createChooser(pickPhoto, "Pick a picture"), REQUEST_PICK_PIC_ID);
    }

    private void takePicture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Creating and then deleting the temp file reserves a unique name but leaves no file
            // behind. As a result, photo.exists() in onActivityResult is true only if the camera
            // wrote the image.
            photo= FileUtils.getInstance(this).createTempFile(DirType.CAMERA, "TEMP_", ".jpg");
            photo.delete();
        } catch (Exception e) {
            // Error occurred while creating the File
            Toast.makeText(this, "Please check SD card!", Toast.LENGTH_LONG).show();
            // Returning here means no capture is started without a target file.
            return;
        }
        // Continue only if the File was successfully created
        Uri photoURI = FileProvider.getUriForFile(this, "com.zenvatix.army.trucks.photo.frames.photo_frame.provider", photo);

        Picasso.with(this).load(photoURI).into(ivSelectPhoto);


        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(cameraIntent, REQUEST_TAKE_PICTURE_ID);
    }
    /**
     * Used after a permission grant instead of takePicture. On Android N and above it passes a
     * content URI with read and write grant flags, because file URIs in intents raise
     * FileUriExposedException there. Older versions get a plain file URI.
     */
    private void cameraClick() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photo= FileUtils.getInstance(this).createTempFile(DirType.CAMERA, "TEMP_", ".jpg");
            photo.delete();
        } catch (Exception e) {
            // Error occurred while creating the File
            Toast.makeText(this, "Please check SD card!", Toast.LENGTH_LONG).show();
            return;
        }
        // Continue only if the File was successfully created
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri photoURI = FileProvider.getUriForFile(this, "com.zenvatix.army.trucks.photo.frames.photo_frame.provider", photo);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        } else {
            Uri photoURI = Uri.fromFile(photo);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }
        startActivityForResult(cameraIntent, REQUEST_TAKE_PICTURE_ID);

    }


    /**
     * Makes the view visible, then animates it from transparent and zero scale to full over 2500
     * ms.
     */
    public void setAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        view.animate()
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(2500)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked or captured image is also sent to the cropper. A successful crop later replaces
        // mPath with the cropped file's path.
        if (requestCode == REQUEST_PICK_PIC_ID && resultCode == RESULT_OK) {
            if (data != null) {
                Uri imageUri = data.getData();
                // The path is resolved from the content URI now and is used unless a successful
                // crop replaces it.
                String path = ImageFilePath.getPath(this, imageUri);

                Picasso.with(this).load(imageUri).into(ivSelectPhoto);
                // CropImage starts its own activity, and its result returns under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(imageUri).start(this);

                mPath = path;

            } else {
                Toast.makeText(this, "No Picture Selected", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_TAKE_PICTURE_ID) {
            // resultCode is not checked here. Because the temp file was deleted after creation, it
            // exists only if the camera saved the capture.
            if (photo != null && photo.exists()) {
                String picturePath = photo.getAbsolutePath();
                Picasso.with(this).load(Uri.fromFile(photo)).into(ivSelectPhoto);
                mPath = picturePath;
                CropImage.activity(Uri.fromFile(photo)).start(this);
            }

        } else if (requestCode == REQUEST_FRAME_ID) {
            if (data != null) {
                // The frame id defaults to 0 if the extra is missing.
                int frameId = data.getIntExtra(ChooseFrameActivity.EXTRA_IMAGE_ID, 0);
                Intent intent = new Intent(ChooseYourPhotoActivity.this, MainActivity.class);
                intent.putExtra(MainActivity.EXTRA_IMAGE_PATH, mPath);
                intent.putExtra(MainActivity.EXTRA_FRAME, frameId);
                startActivity(intent);
                // Finishing means that going back from MainActivity does not return to this
                // screen.
                finish();
            }
        }
        // On a successful crop, the cropped file's path replaces mPath. On cancel, mPath keeps the
        // uncropped path set by the pick or capture branch.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                String path = ImageFilePath.getPath(this, resultUri);

                Picasso.with(this).load(resultUri).into(ivSelectPhoto);
                mPath = path;

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case DangerousPermissions.CALLBACK_RW_PERMISSION:
                // Only the first result is checked. An empty array, which Android delivers when
                // the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mCamera)
                        cameraClick();
                    else
                        galleryClick();
                    return;
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
