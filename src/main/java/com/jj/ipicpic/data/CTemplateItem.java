/*
 * Describes one template image read from a plist entry, keyed by image name for database storage.
 * It carries its folder, drawing method, font colour and four spacing values.
 */
package com.jj.ipicpic.data;

import com.jj.base.data.EntityBase;
import com.lidroid.xutils.db.annotation.Id;
import com.longevitysoft.android.xml.plist.domain.Dict;

public class CTemplateItem extends EntityBase {

    @Id
    public String	imagename;
    public String foldname;
    public String	bigimage, method, fontcolor;
    public Integer leftspacing, rightspacing, topspacing, bottomspacing;
    public long strUpdate;
    public CTemplateItem(){
    	
    }
    /**
     * Delegates with no folder, so foldname is null and strUpdate is -1.
     */
    public CTemplateItem(Dict m_poDict) {
		this(m_poDict, null, -1);
	}
    public CTemplateItem(Dict m_poDict, String foldname, long update){
    	this.foldname = foldname;
    	imagename = m_poDict.getConfiguration("image").getValue();
    	bigimage = m_poDict.getConfiguration("bigimage").getValue();
    	method = m_poDict.getConfiguration("method").getValue();
    	fontcolor = m_poDict.getConfiguration("fontcolor").getValue();
    	// Spacing values must be integer text, because Integer.valueOf throws
    	// NumberFormatException otherwise and the object is never built.
    	leftspacing = Integer.valueOf(m_poDict.getConfiguration("leftspacing").getValue());
    	rightspacing = Integer.valueOf(m_poDict.getConfiguration("rightspacing").getValue());
    	topspacing = Integer.valueOf(m_poDict.getConfiguration("topspacing").getValue());
    	bottomspacing = Integer.valueOf(m_poDict.getConfiguration("bottomspacing").getValue());
    	strUpdate = update;
    }

}
