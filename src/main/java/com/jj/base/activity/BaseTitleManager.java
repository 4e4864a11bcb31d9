/*
 * Controls an activity's title bar, which has a title text and, on each side, a text button and an
 * image button. setupViews must run after the activity's layout is inflated, since it binds those
 * views by id. showBackwardView and showForwardView choose which button of a side is visible from
 * the resource type of the id passed. The backward side also records in mNeedFinish whether a
 * click should finish the activity. The remaining setters change the title, its colour, the bar
 * background and the forward text colour.
 */
package com.jj.base.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jj.base.common.BaseApplication;
import com.jj.ipicpic.R;

public class BaseTitleManager {

    private RelativeLayout mLayout;
    private Button mBackwardbButton;
    private Button mForwardButton;
    private TextView mTitleTextView;
    private ImageButton mBackwardbImageButton;
    private ImageButton mForwardImageButton;
    private Activity activity;
    /**
     * Set each time a drawable or text back is shown, true only for navi_back; read by leftBtnClicked.
     */
    public boolean mNeedFinish = false;

    /**
     * Only keeps the activity; every view field stays null until setupViews is called.
     */
    public BaseTitleManager(Activity parent) {
        this.activity = parent;
    }

    /**
     * findViewById yields null for ids absent from the layout, which the show methods guard
     * against.
     */
    public void setupViews() {
        this.mLayout = (RelativeLayout) this.activity.findViewById(R.id.layout_titlebar);
        this.mTitleTextView = (TextView) this.activity.findViewById(R.id.text_title);
        this.mBackwardbButton = (Button) this.activity.findViewById(R.id.button_backward);
        this.mForwardButton = (Button) this.activity.findViewById(R.id.button_forward);
        this.mBackwardbImageButton = (ImageButton) this.activity.findViewById(R.id.imagebutton_backward);
        this.mForwardImageButton = (ImageButton) this.activity.findViewById(R.id.imagebutton_forward);
    }

    /**
     * Example: R.drawable.navi_back shows the image button with that drawable and sets mNeedFinish
     * true, while a string id shows the text button with that text. An id of any other type
     * changes nothing. Hiding uses INVISIBLE, so the views keep their space in the bar.
     */
    public void showBackwardView(int backwardResid, boolean visible) {
        if (this.mBackwardbButton == null || this.mBackwardbImageButton == null) {
            return;
        }
        if (visible) {
            String type = this.activity.getBaseContext().getResources().getResourceTypeName(backwardResid);
            if (type.equals("drawable")) {
                this.mNeedFinish = backwardResid == R.drawable.navi_back;
                this.mBackwardbButton.setVisibility(View.INVISIBLE);
                this.mBackwardbImageButton.setVisibility(View.VISIBLE);
                this.mBackwardbImageButton.setImageDrawable(this.activity.getBaseContext().getResources().getDrawable(backwardResid));
            } else if (type.equals("string")) {
                this.mNeedFinish = false;
                this.mBackwardbButton.setVisibility(View.VISIBLE);
                this.mBackwardbImageButton.setVisibility(View.INVISIBLE);
                this.mBackwardbButton.setText(backwardResid);
            }
        } else {
            this.mBackwardbButton.setVisibility(View.INVISIBLE);
            this.mBackwardbImageButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same choice as the backward side, but mNeedFinish is left untouched.
     */
    public void showForwardView(int forwardResId, boolean visible) {
        if (this.mForwardButton == null || this.mForwardImageButton == null) {
            return;
        }
        if (visible) {
            String type = this.activity.getBaseContext().getResources().getResourceTypeName(forwardResId);
            if (type.equals("drawable")) {
                this.mForwardButton.setVisibility(View.INVISIBLE);
                this.mForwardImageButton.setVisibility(View.VISIBLE);
                this.mForwardImageButton.setImageDrawable(this.activity.getBaseContext().getResources().getDrawable(forwardResId));
            } else if (type.equals("string")) {
                this.mForwardButton.setVisibility(View.VISIBLE);
                this.mForwardImageButton.setVisibility(View.INVISIBLE);
                this.mForwardButton.setText(forwardResId);
            }
        } else {
            this.mForwardButton.setVisibility(View.INVISIBLE);
            this.mForwardImageButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the show methods, these setters do no null check and depend on setupViews having
     * found the views.
     */
    public void setTitle(int titleId) {
        this.mTitleTextView.setText(titleId);
    }

    public void setTitle(CharSequence title) {
        this.mTitleTextView.setText(title);
    }

    public void setTitleColor(int color) {
        this.mTitleTextView.setTextColor(color);
    }

    public void setNavBg(int backgroupResId) {
        this.mLayout.setBackgroundResource(backgroupResId);
    }

    /**
     * Changes only the text colour between the two colour resources; the button stays clickable.
     */
    public void setForwardTextEnable(boolean isEnable) {
        if (isEnable) {
            this.mForwardButton.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.forward_enable));
        } else {
            this.mForwardButton.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.forward_disable));
        }
    }
}
