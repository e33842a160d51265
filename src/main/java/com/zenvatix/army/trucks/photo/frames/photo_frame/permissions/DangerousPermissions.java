/*
 * Static helpers that check and request external storage read/write permissions.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class DangerousPermissions {

    public static final int CALLBACK_RW_PERMISSION =1;

    /**
     * Below API 23 (M), permissions are granted at install, so the result is always true there.
     * From M on, it checks only WRITE_EXTERNAL_STORAGE.
     */
    public static boolean isRWPermissionsGranted(Context context){
        boolean permission=false;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permission = true;
        }
        else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
            permission=true;
        return permission;
    }

    /**
     * ANDs the grant state of every listed permission; with no arguments it returns true.
     */
    private static boolean checkPermissions(Context context,String... permissionsId){
        boolean permissions =true;
        for (String p:permissionsId){
            permissions=permissions && ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
        }
        return permissions;
    }
    /**
     * The user's answer arrives in the activity's onRequestPermissionsResult with request code
     * CALLBACK_RW_PERMISSION (1).
     */
    public static void requestRWPermission(AppCompatActivity activity) {
         ActivityCompat.requestPermissions(activity,new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                CALLBACK_RW_PERMISSION);
    }

}
