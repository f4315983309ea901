/*
 * Downloads an image URL with HttpURLConnection on a background thread and decodes it into a
 * Bitmap. The bitmap is then set on the ImageView from the main thread. A null URL is skipped, and
 * any failure is logged rather than thrown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an ad's icon into its view: fetched and decoded off the main thread, set on the main thread.
 */
public class IconInflater {
    private static final String TAG = "IconInflater";

    private final ImageView view;

    public IconInflater(ImageView view) {
        this.view = view;
    }

    public void bind(NativeAdData<?> data) {
        load(view, data.iconUrl);
    }

    static void load(ImageView view, String url) {
        if (url == null) {
            return;
        }
        TaskRunner.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be touched on the main thread, hence the post back through
                    // TaskRunner.
                    TaskRunner.post(() -> view.setImageBitmap(bitmap));
                } finally {
                    // Disconnecting in finally releases the connection even when opening the
                    // stream or decoding throws.
                    connection.disconnect();
                }
            } catch (Exception e) {
                AdLog.warn(TAG, "image " + url + " failed: " + e);
            }
        });
    }
}
