/*
 * Static helpers for UI feedback and image encoding. Messages are logged under a tag chosen by
 * level, then shown as a toast on the UI thread through ToastRunnable. Alert dialogs show
 * comma-separated text as separate lines, and bitmaps are encoded to PNG bytes. The static toast
 * field is shared with ToastRunnable, which cancels the previous toast before showing a new one,
 * so a new message replaces one still on screen.
 */
package com.lorrono.comics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class CommonUtils {

    private static String HEX_DIGITS = "0123456789ABCDEF";

    private static Dialog dialog;

    public final static void dismissDialog() {
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    public final static void showToast(Activity activity, String message) {
        logAndShowToast(activity, message, null);
    }

    /**
     * Level "w" logs as a warning, "e" as an error, and anything else, null included, as debug.
     * The toast is posted with runOnUiThread, so callers may be on a background thread.
     */
    public final static void logAndShowToast(Activity activity,
                                             String message, String level) {
        if ("w".equals(level)) {
            Log.w("sdkDemo", message);
        } else if ("e".equals(level)) {
            Log.e("sdkDemo", message);
        } else {
            Log.d("sdkDemo", message);
        }
        activity.runOnUiThread(new ToastRunnable(activity, message));
    }

    /**
     * Last toast shown by ToastRunnable; package-private so ToastRunnable can cancel and replace
     * it.
     */
    static Toast toast;

    public final static void showAlertDialog(Context context, String message,
                                             String title) {
        // A null message shows no dialog and logs nothing; each comma becomes a line break, so
        // "a,b" displays as two lines.
        if (message != null) {
            message = message.replace(",", "\n");
            Log.d("Util", message);
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setNegativeButton("知道了", null).create().show();
        }
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. When needRecycle is true the bitmap is
     * recycled after compressing and must not be used by the caller afterwards.
     */
    public static byte[] bitmapToPng(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
