// A stand-in for the image cropper (com.theartofdev.edmodo:android-image-cropper), which is not
// served here: only what the app calls, with CropImageActivity doing a fixed-window crop.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** Differs from the app's own request codes 9, 10 and 11. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 12;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = Activity.RESULT_FIRST_USER;
    static final String EXTRA_ERROR = "crop_error";

    public static CropRequest activity(Uri uri) {
        return new CropRequest(uri);
    }

    /** The result that CropImageActivity returned, or null for a null intent. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // Rebuilds the result from the intent's data and a serialized exception extra, where the
        // library unparcels a stored result.
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    /**
     * Holds only the URI; no crop options can be set here.
     */
    public static final class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(uri),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
