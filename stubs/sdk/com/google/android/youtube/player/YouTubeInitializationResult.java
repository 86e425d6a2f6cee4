// Stand-in for the YouTube Android player API, which no registry serves: it plays nothing and
// fetches nothing, but keeps what it is told and reports to its listeners on the main looper.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public enum YouTubeInitializationResult {
    SERVICE_MISSING(true),
    INTERNAL_ERROR(false);

    private final boolean userRecoverable;

    YouTubeInitializationResult(boolean userRecoverable) {
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    /** Its button starts the recovery for a result with this request code. */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        // Shows only the constant's name and opens the system settings, unlike the API's dialog,
        // which explains the error.
        return new AlertDialog.Builder(activity)
                .setMessage(toString())
                .setPositiveButton("Fix", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
                    }
                })
                .create();
    }
}
