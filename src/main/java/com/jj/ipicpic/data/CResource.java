/*
 * Describes a downloadable zip resource read from a plist entry and derives its remote URLs and
 * local file paths from the stored fields. Remote URLs join the resource base URL from JJConst
 * with the names. Local paths sit in the app's internal files directory. Instances are
 * serializable and keyed by zipName for database storage.
 */
package com.jj.ipicpic.data;

import com.jj.base.common.BaseApplication;
import com.jj.base.common.Util;
import com.jj.base.data.EntityBase;
import com.jj.ipicpic.JJConst;
import com.lidroid.xutils.db.annotation.Id;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.io.File;
import java.io.Serializable;

public class CResource extends EntityBase implements Serializable{
	private static final long serialVersionUID = -8442347922719320203L;
	@Id
    public String zipName;
    public String zipIcon;
    public String zipSize;
    public String zipFormat;
    public long strUpdate;
   
    
    public CResource(){
    	
    }
    public CResource(Dict m_poDict){
    	zipName = m_poDict.getConfiguration("zipName").getValue();
    	zipIcon = m_poDict.getConfiguration("zipIcon").getValue();
    	zipSize = m_poDict.getConfiguration("zipSize").getValue();
    	zipFormat = m_poDict.getConfiguration("zipFormat").getValue();
    	strUpdate = Util.secondsSince1970();
    }
    public String	getZipIconUrl()
    {
    	return JJConst.getInstance().getResourceBaseUrl() + zipIcon;
    }
    public String getZipUrl()
    {
    	// With zipName "fonts" and zipFormat "zip" this yields the base URL followed by
    	// "fonts.zip". No separator is added between the two parts.
    	return JJConst.getInstance().getResourceBaseUrl() + zipName + "." + zipFormat;
    }
    public String getZipDownloadPath()
    {
    	return BaseApplication.getContext().getFilesDir().getAbsolutePath() + "/" + zipName + "." + zipFormat;
    }
    /**
     * Returns the files directory itself, which is the parent of the folder that folderExisit
     * checks.
     */
    public String getZipOutPath()
    {
    	return BaseApplication.getContext().getFilesDir().getAbsolutePath();
    }
    /**
     * True when a file or directory named zipName, without the format extension, exists in the
     * files directory.
     */
    public boolean folderExisit()
    {
    	String outPath = BaseApplication.getContext().getFilesDir().getAbsolutePath() + "/" + zipName;
    	File	poFile = new File(outPath);
    	return poFile.exists();
    }
}
