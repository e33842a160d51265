// A stand-in for the image cropper's screen, built in code: it shows the image and a Crop button.
// Crop keeps the image less 10% on each side; dragging the window by hand is left out.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageURI(getIntent().getData());
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(crop);
        setContentView(layout);
    }

    private void crop() {
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IOException("Can't read the image " + getIntent().getData());
            }
            // Integer division sets the fixed window: a 105 by 55 image keeps 85 by 45, starting
            // at (10, 5).
            int left = image.getWidth() / 10, top = image.getHeight() / 10;
            Bitmap cropped = Bitmap.createBitmap(image, left, top, image.getWidth() - 2 * left,
                    image.getHeight() - 2 * top);
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException | RuntimeException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
