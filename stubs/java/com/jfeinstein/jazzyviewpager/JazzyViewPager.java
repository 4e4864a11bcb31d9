// Stand-in for JazzyViewPager: a ViewPager with an optional tablet-like page tilt and a position -> page map.
package com.jfeinstein.jazzyviewpager;
import android.content.Context;
import android.support.v4.view.*;
import android.util.AttributeSet;
import android.view.View;
import java.util.*;
public class JazzyViewPager extends ViewPager {
    public enum TransitionEffect { Standard, Tablet }
    private final Map<Integer, Object> objects = new HashMap<>();
    public JazzyViewPager(Context context) { super(context); }
    public JazzyViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setTransitionEffect(TransitionEffect effect) {
        setPageTransformer(false, effect != TransitionEffect.Tablet ? null : new PageTransformer() {
            @Override public void transformPage(View page, float pos) {
                // Pages not laid out yet (just added by a jump) report a wrong position: left flat.
                page.setRotationY(page.isLaidOut() ? -20f * Math.max(-1f, Math.min(1f, pos)) : 0);
            }
        });
    }
    public void setObjectForPosition(Object obj, int position) { objects.put(position, obj); }
    // The attached page view registered for position, or null.
    public View findViewFromObject(int position) {
        Object obj = objects.get(position);
        PagerAdapter a = getAdapter();
        for (int i = 0; obj != null && a != null && i < getChildCount(); i++) {
            if (a.isViewFromObject(getChildAt(i), obj)) return getChildAt(i);
        }
        return null;
    }
}
