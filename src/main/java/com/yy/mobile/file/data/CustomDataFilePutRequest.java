/*
 * Adds a step to the inherited write: performRequest first asks the subclass for the bytes through
 * getCustomData, then lets FilePutRequest write them. Any exception from getCustomData is logged
 * and rethrown as a FileRequestException before any file is touched.
 */
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileResponseData;
import com.yy.mobile.util.log.MLog;

import java.io.File;

public abstract class CustomDataFilePutRequest extends FilePutRequest {
	
	public CustomDataFilePutRequest(Context context, FileDataParam config) throws FileRequestException {
		super(context, config, null);
	}
	
	/**
	 * Uses the key as the file name as it is, instead of the base class's hash-based name, so key
	 * "cover.jpg" maps to dataDir/cover.jpg.
	 */
	@Override
	protected File makeFilename(File dataDir, String key) {
		return new File(dataDir, key);
	}
	
	@Override
	public FileResponseData performRequest() throws FileRequestException {
		try {
			this.mData = this.getCustomData();
		} catch (Exception e) {
			MLog.error("FileRequest", "Put photo file error path = " + (mDataFile == null ? null : mDataFile.getAbsolutePath()), e);
			throw new FileRequestException(e);
		}
		return super.performRequest();
	}
	
	@Override
	public String toString() {
		return "CustomDataFilePutRequest{" +
				"mDataFile=" + mDataFile +
				'}';
	}
	
	public abstract byte[] getCustomData();
}
