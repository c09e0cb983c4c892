/*
 * Writes the in-memory bytes to the hash-named file for the configured key and reports the key
 * bytes as response data. parseDataToResponse reads mDataFile, so it reflects whatever the last
 * performRequest resolved. Every exception inside performRequest is logged and ends in a null
 * return instead of being thrown.
 */
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.DefaultFileResponseData;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileResponse;
import com.yy.mobile.file.FileResponseData;
import com.yy.mobile.util.log.MLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FilePutRequest extends BaseFileDataRequest<FilePutResult> {

	private static final String TAG = "FilePutRequest";

	protected byte[] mData;
	protected File mDataFile;

	public FilePutRequest(Context context, FileDataParam config, byte[] data) {
		mDataConfig = config;
		mData = data;
	}

	@Override
	public String getKey() {
		return mDataConfig.getDataKey();
	}

	@Override
	public void parseDataToResponse(FileResponseData data) {
		FilePutResult result = new FilePutResult();
		result.setDataDir(mDataConfig.getDataDir());
		result.setDataKey(mDataConfig.getDataKey());
		result.setSavedPath(mDataFile);
		mResponse = FileResponse.success(result);
	}

	@Override
	public FileResponseData performRequest() throws FileRequestException {
		OutputStream fos = null;
		try {
			mDataFile = getDataFile(mDataConfig.getDataKey());
			// A failed createNewFile is only logged; the FileOutputStream below still tries to
			// open the path and throws if it cannot.
			if (!mDataFile.exists()) {
				if (!mDataFile.createNewFile()) {
					MLog.error("FileRequest", "Create data file fail: %s", mDataFile.getAbsolutePath());
				}
			}

			// FileOutputStream truncates an existing file, so the new bytes replace older content
			// rather than being appended.
			fos = new BufferedOutputStream(new FileOutputStream(mDataFile));
			fos.write(mData);

			return new DefaultFileResponseData(getKey().getBytes());

		} catch (Exception e) {
			MLog.error("FileRequest", "Put data file error path = " + (mDataFile == null ? null : mDataFile.getAbsolutePath()), e);
		} finally {
			if (fos != null) {
				try {
					// close flushes the buffer. If it throws, the return in this finally replaces
					// the value returned from the try block with null.
					fos.close();
				} catch (IOException ioe) {
					return null;
				}
			}

		}
		return null;
	}

	@Override
	public String toString() {
		return "FilePutRequest{" + "mDataFile=" + mDataFile + '}';
	}
}
