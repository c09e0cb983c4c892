/*
 * Directory name and key that together locate one data file.
 */
package com.yy.mobile.file.data;

public interface FileDataParam {
	void setDataDir(String dataDir);
	String getDataDir();
	
	void setDataKey(String key);
	String getDataKey();
}
