/*
 * Groups three template items as the left, center and right slots of one row. Any slot may be left
 * null.
 */
package com.jj.ipicpic.data;

public class CTemplateItemLine {
    public CTemplateItem left;
    public CTemplateItem center;
    public CTemplateItem right;
}
