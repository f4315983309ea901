package unnamed;

import android.view.View;

import com.yao.guang.pack.view.AdMarqueeView;

public final class MarqueeUtils {

    /** Starts (or starts over) the marquee; a null view does nothing. */
    public static void start(View view) {
        if (view instanceof AdMarqueeView) {
            ((AdMarqueeView) view).start();
        }
    }
}
