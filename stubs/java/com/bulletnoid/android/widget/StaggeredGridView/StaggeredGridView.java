// Stand-in for StaggeredGridView: two columns, shortest filled first, load-more at the bottom.
package com.bulletnoid.android.widget.StaggeredGridView;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.*;
public class StaggeredGridView extends ScrollView {
    public interface OnLoadmoreListener { void onLoadmore(); }
    /**
     * The column count is fixed at two here, while the library grid lets it be set.
     */
    private final LinearLayout content = column(), cols[] = {column(), column()};
    private View footer;
    private ListAdapter adapter;
    private OnLoadmoreListener listener;
    private boolean loadmoreCalled;
    private int margin;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { rebuild(); }
    };
    public StaggeredGridView(Context c, android.util.AttributeSet a) {
        super(c, a);
        var row = new LinearLayout(c);
        content.addView(row, -1, -2); // MATCH_PARENT, WRAP_CONTENT
        for (View col : cols) row.addView(col, new LinearLayout.LayoutParams(0, -2, 1));
        addView(content, -1, -2);
    }
    private LinearLayout column() {
        var l = new LinearLayout(getContext());
        l.setOrientation(LinearLayout.VERTICAL);
        return l;
    }
    public void setItemMargin(int m) { margin = m; rebuild(); }
    public void setFooterView(View view) {
        content.removeView(footer);
        content.addView(footer = view, -1, -2);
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
        for (LinearLayout col : cols) col.removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            int c = h[0] < h[1] || h[0] == h[1] && n[0] <= n[1] ? 0 : 1;
            // Every item view is built with a null convertView and kept, whereas the library grid
            // recycles views scrolled out of sight.
            View v = adapter.getView(i, null, cols[c]);
            var lp = new LinearLayout.LayoutParams(-1, -2);
            lp.setMargins(margin / 2, margin, margin / 2, 0);
            cols[c].addView(v, lp);
            v.measure(0, 0);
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
