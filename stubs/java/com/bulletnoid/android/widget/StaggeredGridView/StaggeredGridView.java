// Stand-in for bulletnoid's StaggeredGridView: a ScrollView of two columns filled shortest-first, a footer, load-more at the bottom.
package com.bulletnoid.android.widget.StaggeredGridView;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
public class StaggeredGridView extends ScrollView {
    public interface OnLoadmoreListener { void onLoadmore(); }
    private static final int MATCH = -1, WRAP = -2;
    private final LinearLayout content, row;
    private View footer;
    private ListAdapter adapter;
    private OnLoadmoreListener listener;
    private boolean loadmoreCalled;
    private int margin;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { rebuild(); }
    };
    public StaggeredGridView(Context context) { this(context, null); }
    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(row = new LinearLayout(context), MATCH, WRAP);
        for (int i = 0; i < 2; i++) {
            LinearLayout col = new LinearLayout(context);
            col.setOrientation(LinearLayout.VERTICAL);
            row.addView(col, new LinearLayout.LayoutParams(0, WRAP, 1));
        }
        addView(content, MATCH, WRAP);
    }
    public void setItemMargin(int margin) { this.margin = margin; rebuild(); }
    public void setFooterView(View view) {
        content.removeView(footer);
        content.addView(footer = view, MATCH, WRAP);
    }
    public void setAdapter(ListAdapter a) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        if ((adapter = a) != null) a.registerDataSetObserver(observer);
        rebuild();
    }
    public void setOnLoadmoreListener(OnLoadmoreListener l) { listener = l; }
    private void rebuild() {
        loadmoreCalled = false;
        int[] h = new int[2], n = new int[2];
        for (int c = 0; c < 2; c++) ((ViewGroup) row.getChildAt(c)).removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            int c = h[0] < h[1] || h[0] == h[1] && n[0] <= n[1] ? 0 : 1;
            ViewGroup col = (ViewGroup) row.getChildAt(c);
            View v = adapter.getView(i, null, col);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH, WRAP);
            lp.setMargins(margin / 2, margin, margin / 2, 0);
            col.addView(v, lp);
            v.measure(0, 0); // the item's own (unconstrained) height
            h[c] += v.getMeasuredHeight() + margin;
            n[c]++;
        }
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!loadmoreCalled && listener != null && t + getHeight() >= content.getBottom() + getPaddingBottom()) {
            loadmoreCalled = true;
            listener.onLoadmore();
        }
    }
}
