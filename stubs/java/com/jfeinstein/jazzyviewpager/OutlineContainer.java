// Stand-in for JazzyViewPager's OutlineContainer: a plain FrameLayout.
package com.jfeinstein.jazzyviewpager;
import android.content.Context;
import android.util.AttributeSet;
public class OutlineContainer extends android.widget.FrameLayout {
    public OutlineContainer(Context context) { super(context); }
    public OutlineContainer(Context context, AttributeSet attrs) { super(context, attrs); }
}
