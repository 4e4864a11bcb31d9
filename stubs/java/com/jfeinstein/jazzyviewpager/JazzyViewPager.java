// Stand-in for JazzyViewPager: a ViewPager with a tablet tilt and a position -> page map.
package com.jfeinstein.jazzyviewpager;
import android.content.Context;
import android.support.v4.view.*;
import android.util.*;
import android.view.View;
public class JazzyViewPager extends ViewPager {
    public enum TransitionEffect { Standard, Tablet }
    private final SparseArray<Object> objects = new SparseArray<>();
    public JazzyViewPager(Context c, AttributeSet a) { super(c, a); }
    public void setTransitionEffect(TransitionEffect effect) {
        // Pages not laid out yet report wrong positions: kept flat.
        setPageTransformer(false, effect != TransitionEffect.Tablet ? null
                : (page, pos) -> page.setRotationY(page.isLaidOut() ? -20f * Math.max(-1f, Math.min(1f, pos)) : 0));
    }
    public void setObjectForPosition(Object obj, int position) { objects.put(position, obj); }
    public View findViewFromObject(int position) {
        var obj = objects.get(position);
        var a = getAdapter();
        for (int i = 0; obj != null && a != null && i < getChildCount(); i++)
            if (a.isViewFromObject(getChildAt(i), obj)) return getChildAt(i);
        return null;
    }
}
