package onboarding.yahoo.com.yahoonewsonboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jj.base.common.BaseApplication;
import com.jj.base.common.Util;
import com.jj.ipicpic.JJConst;
import com.jj.ipicpic.R;

/**
 * The guide shown on the first start of each version. Closing it, by a tap or by back, marks the
 * version as seen under "guidemark" and tells the main screen to show the shake guide.
 */
public class YahooGuideMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        guide.setText(R.string.guide_text);
        guide.setGravity(Gravity.CENTER);
        guide.setTextSize(22);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(guide);
    }

    @Override
    public void finish() {
        getSharedPreferences("guidemark", Context.MODE_PRIVATE).edit()
                .putString("lastopen", Util.getVersionName(this)).commit();
        BaseApplication.getBroadcastManager().sendBroadcast(new Intent(JJConst.getInstance().broadcastShakingGuide));
        super.finish();
    }
}
