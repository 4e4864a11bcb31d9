package com.jj.base.activity;

/**
 * The title bar's two sides, reached through BaseActivity.onClick.
 */
public interface BaseTitleLisener {
    void leftBtnClicked();

    void rightBtnClicked();
}
