/*
 * Holds a recommendation entry keyed by stringId for database storage.
 */
package com.jj.ipicpic.data;

import com.jj.base.data.EntityBase;
import com.lidroid.xutils.db.annotation.Id;
import com.longevitysoft.android.xml.plist.domain.Dict;

public class CRecommend extends EntityBase {
	@Id
	public String stringId;
	public String text;
	public long strUpdate;
	public String zipFormat;
	public String zipSize;
	
	public CRecommend(){
		
	}

	/**
	 * Only stringId and text are filled here, so strUpdate stays 0 and zipFormat and zipSize stay
	 * null.
	 */
	public CRecommend(Dict m_poDict) {
		stringId = m_poDict.getConfiguration("stringId").getValue();
		text = m_poDict.getConfiguration("text").getValue();
	}
}
