/*
 * Keeps the activity and text until showMessage builds a fresh AlertDialog; OK only dismisses it,
 * and nothing reports the close.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

// A plain message dialog with an OK button (the color is not used).
public class MessageDialog {
    private final Activity activity;
    private final String msg;

    public MessageDialog(Activity activity, String color, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    /**
     * Each call builds a new dialog, so two calls stack two dialogs.
     */
    public void showMessage() {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
