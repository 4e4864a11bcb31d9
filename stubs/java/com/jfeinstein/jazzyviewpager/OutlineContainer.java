// Stand-in for JazzyViewPager's OutlineContainer: a FrameLayout.
package com.jfeinstein.jazzyviewpager;
public class OutlineContainer extends android.widget.FrameLayout {
    public OutlineContainer(android.content.Context c) { super(c); }
}
