/*
 * A tap on btn_permission starts the system request for one of two permission sets, chosen by the
 * callback's useStoragePermission flag; any other button is returned unhandled.
 */
package com.soltavan.voicetotext.view.stack;

import android.content.Context;
import android.view.View;

import com.soltavan.voicetotext.R;

import app.ui.BaseScreenView;

/**
 * Says why the app needs to record (and, below Android 10, to store); its button asks for the
 * permissions that MainActivity.checkPermissions tests.
 */
public class PermissionView extends BaseScreenView {

    public PermissionView(Context context) {
        super(context);
        inflate(context, R.layout.view_permission, this);
    }

    @Override
    public boolean onButtonClick(View view) {
        if (view.getId() != R.id.btn_permission)
            return false;
        if (callback.useStoragePermission)
            callback.storagePermission.request();
        else
            callback.writePermission.request();
        return true;
    }
}
