/*
 * Holds one font entry read from a plist dictionary. The entry is keyed by name for xUtils
 * database storage and stamped with the time it was parsed.
 */
package com.jj.ipicpic.data;

import com.jj.base.common.Util;
import com.jj.base.data.EntityBase;
import com.lidroid.xutils.db.annotation.Id;
import com.longevitysoft.android.xml.plist.domain.Dict;

public class CFont extends EntityBase {
    @Id
    public String name;

    public String image, bigimage, value;
    public String method;
	public long strUpdate;
	
	public CFont(){
		
	}
	
	public CFont(Dict m_poDict) {
		name = m_poDict.getConfiguration("name").getValue();
		image = m_poDict.getConfiguration("image").getValue();
		bigimage = m_poDict.getConfiguration("bigimage").getValue();
		method = m_poDict.getConfiguration("method").getValue();
		value = m_poDict.getConfiguration("value").getValue();
		// This is the parse time in seconds, not a value read from the dictionary, so strUpdate
		// records when this entry was built.
		strUpdate = Util.secondsSince1970();
	}
}
