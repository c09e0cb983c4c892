/*
 * Mutable FileDataParam holding a directory name, which BaseFileDataRequest resolves under the
 * external storage root, and the key that locates one file there.
 */
package com.yy.mobile.file.data;

public class DefaultFileDataParam implements FileDataParam {
	protected String mDataDir;
	protected String mDataKey;
	
	public DefaultFileDataParam(String dataDir, String key) {
		mDataDir = dataDir;
		mDataKey = key;
	}
	
	public void setDataDir(String dataDir) {
		mDataDir = dataDir;
	}
	
	public String getDataDir() {
		return mDataDir;
	}
	
	public void setDataKey(String key) {
		mDataKey = key;
	}
	
	public String getDataKey() {
		return mDataKey;
	}
}
