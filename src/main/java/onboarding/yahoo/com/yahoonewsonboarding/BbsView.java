/*
 * Custom view with no drawing of its own. Each of the three standard constructors calls
 * initMyView, and onDraw only defers to View.
 */
package onboarding.yahoo.com.yahoonewsonboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BbsView extends View {

    public BbsView(Context context) {
        super(context);
        initMyView();
    }

    public BbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMyView();
    }

    public BbsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMyView();
    }

    /**
     * Runs from every constructor after the superclass is set up.
     */
    public void initMyView(){
        //Here is the place to put all the init code.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
