// Stand-in for Material's MaterialAlertDialogBuilder: the AppCompat alert builder for a context.
package com.google.android.material.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class MaterialAlertDialogBuilder extends AlertDialog.Builder {
    public MaterialAlertDialogBuilder(Context context) {
        // This stub adds no Material theme overlay or dialog background.
        super(context);
    }
}
