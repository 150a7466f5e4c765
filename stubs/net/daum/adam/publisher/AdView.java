// Stand-in for the Daum AdaM banner view (the ad SDK is not bundled): an empty view that shows no ad.
package net.daum.adam.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
