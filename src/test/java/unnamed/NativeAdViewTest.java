/*
 * Checks the native ad views. The big-image view binds the title and description and loads its
 * images from the server; it also copes with a layout that has no icon. The marquee view shows
 * colours that change with looper time. container builds a real activity to host each view.
 * bigImage binds the data and checks the texts and the main image before returning.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {

    /**
     * setup() takes the activity through its lifecycle, so the container is attached to a window.
     */
    private static ViewGroup container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    private static NativeAdBigImageView bigImage(StubServer server, boolean withIcon) throws Exception {
        ViewGroup container = container();
        NativeAdBigImageView view = new NativeAdBigImageView(container.getContext(), container);
        // Dropping the icon from the layout before binding checks that binding works without it.
        if (!withIcon) {
            ((ViewGroup) view.rootView).removeView(view.getIconImage());
        }
        NativeAdData<Object> data = new NativeAdData<>();
        data.title = "Title";
        data.description = "Description";
        data.iconUrl = data.imageUrl = server.url() + "/images/placeholder.png";
        view.setNativeDate(data);
        // Only the main image is awaited here; the icon is awaited by the caller that keeps it.
        TestSdk.waitFor(() -> view.getMainImage().getDrawable() != null);
        assertEquals("Title", view.getTitleText().getText().toString());
        assertEquals("Description", view.getDescriptionText().getText().toString());
        assertPlaceholder(view.getMainImage());
        return view;
    }

    /** The served placeholder PNG: 3x2, all 0x3399ff. */
    private static void assertPlaceholder(ImageView view) {
        // The cast fails the test if the drawable is not a bitmap.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        // The last pixel of the 3x2 image, with the colour fully opaque.
        assertEquals(0xff3399ff, bitmap.getPixel(2, 1));
    }

    @Test
    public void bigImageBindsTextsAndServedImages() throws Exception {
        NativeAdBigImageView view = bigImage(TestSdk.start(), true);
        TestSdk.waitFor(() -> view.getIconImage().getDrawable() != null);
        assertPlaceholder(view.getIconImage());
        // The big-image view reports style type 1.
        assertEquals(1, view.getStyleType());
    }

    @Test
    public void layoutWithoutIconSkipsIt() throws Exception {
        assertNull(bigImage(TestSdk.start(), false).getIconImage());
    }

    @Test
    public void marqueeShowsItsColorsAndRestartsOnVisibilityChange() throws Exception {
        ViewGroup container = container();
        NativeAdMarqueeView view = new NativeAdMarqueeView(container.getContext(), container);
        TextView marquee = view.marqueeView;
        shadowOf(Looper.getMainLooper()).idle();
        // After the first idle the marquee shows its first pair of colours; after one more second
        // it shows the second pair.
        assertPair(marquee, -12919553, -42663);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertPair(marquee, -569857, -786638);
        // Hiding the root view makes the marquee return to its first pair.
        view.rootView.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertPair(marquee, -12919553, -42663);
        // The marquee view has no icon.
        assertNull(view.getIconImage());
    }

    /**
     * The background must be a ColorDrawable for its colour to be read.
     */
    private static void assertPair(TextView marquee, int color, int textColor) {
        assertEquals(color, ((ColorDrawable) marquee.getBackground()).getColor());
        assertEquals(textColor, marquee.getCurrentTextColor());
    }
}
