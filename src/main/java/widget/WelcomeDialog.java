/*
 * Builds a themed dialog whose only view is an image decoded from a bundled asset, and on each
 * show schedules its own dismissal on the main looper.
 */
package widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

// Start-up splash: shows the asset yyrh_start_image.jpg and closes itself after 2 seconds.
public class WelcomeDialog extends Dialog {
    public WelcomeDialog(Activity activity, int theme) {
        super(activity, theme);
        ImageView image = new ImageView(activity);
        // try-with-resources closes the stream after decoding; if the asset is missing, the view
        // stays empty and construction still succeeds.
        try (InputStream in = activity.getAssets().open("yyrh_start_image.jpg")) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
        }
        setContentView(image);
    }

    @Override
    public void show() {
        super.show();
        // The timer starts at each show and runs on the main looper whatever thread called show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
