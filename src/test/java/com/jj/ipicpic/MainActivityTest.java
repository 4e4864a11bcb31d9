package com.jj.ipicpic;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void mainScreenShowsBundledTemplatesAndFonts() throws Exception {
        MainActivity main = startMain();
        LinearLayout strip = (LinearLayout) main.findViewById(R.id.layoutTemplate);
        // Template.plist: the add button and three templates; the pager shows the templates.
        assertEquals(4, strip.getChildCount());
        assertEquals(3, ((JazzyViewPager) main.findViewById(R.id.jazzy_pager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.layoutFont)).getChildCount());
    }
}
