/*
 * Plain holder that FilePutRequest.parseDataToResponse fills with the directory name, the key and
 * the resolved file after a write.
 */
package com.yy.mobile.file.data;

import java.io.File;

public class FilePutResult {
	
	protected String mDataDir;
	protected String mDataKey;
	protected File mSavedPath;
	
	public String getDataDir() {
		return mDataDir;
	}

	public void setDataDir(String mDataDir) {
		this.mDataDir = mDataDir;
	}

	public String getDataKey() {
		return mDataKey;
	}

	public void setDataKey(String mDataKey) {
		this.mDataKey = mDataKey;
	}

	public File getSavedPath() {
		return mSavedPath;
	}

	/**
	 * Holds the resolved File, not just a name, so callers can open the saved data directly.
	 */
	public void setSavedPath(File mSavedPath) {
		this.mSavedPath = mSavedPath;
	}
	
	@Override
	public String toString() {
		return "FilePutResult{" +
				"mDataDir='" + mDataDir + '\'' +
				", mDataKey='" + mDataKey + '\'' +
				", mSavedPath=" + mSavedPath +
				'}';
	}
}
