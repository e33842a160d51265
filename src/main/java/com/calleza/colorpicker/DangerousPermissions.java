/*
 * Reports whether external storage access is usable and asks for it at runtime.
 * isRWPermissionsGranted returns true below Marshmallow without checking, and on Marshmallow and
 * above it returns the checkPermissions result for the write storage permission.
 * requestRWPermission asks for read and write storage together under CALLBACK_RW_PERMISSION, and
 * the activity's onRequestPermissionsResult receives that code.
 */
package com.calleza.colorpicker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class DangerousPermissions
{
    public static final int CALLBACK_RW_PERMISSION = 1;

    public static boolean isRWPermissionsGranted(Context context)
    {
        boolean isGranted=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermissions(context,android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            isGranted= true;
        }// Versions below Marshmallow need no runtime permission

        else if (Build.VERSION.SDK_INT< Build.VERSION_CODES.M)
        {
            isGranted = true;
        }
        return isGranted;
    }
    /**
     * Returns true only if every listed permission is granted. Once one is denied the flag stays
     * false for the rest of the loop. With no arguments it returns true.
     */
    private static boolean checkPermissions(Context context, String... permissions) {
        boolean hasPermissions = true;

        for (String p : permissions) {
            if (hasPermissions && ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
                hasPermissions = true;
            } else {
                hasPermissions = false;
            }
        }

        return hasPermissions;
    }
    public static void requestRWPermission(AppCompatActivity appCompatActivity) {

        ActivityCompat.requestPermissions(appCompatActivity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                CALLBACK_RW_PERMISSION);
    }
}
