/*
 * Loads a whole data file into memory. performRequest resolves the file from the configured key,
 * reads it fully through the shared byte pool, and wraps the bytes in a DefaultFileResponseData.
 * parseDataToResponse then turns those bytes into a success response. A missing file or a short
 * read surfaces as a FileRequestException.
 */
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.DefaultFileResponseData;
import com.yy.mobile.file.FileNotFoundException;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileResponse;
import com.yy.mobile.file.FileResponseData;
import com.yy.mobile.util.log.MLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileGetRequest extends BaseFileDataRequest<byte[]> {
	
	private static final String TAG = "FileGetRequest";
	
	private File mDataFile;
	
	public FileGetRequest(Context context, FileDataParam dataConfig) {
		mDataConfig = dataConfig;
	}
	
	@Override
	public FileResponseData performRequest() throws FileRequestException {
		InputStream cis = null;
		try {
			// The name comes from two hash codes, one for each half of the key: for key "abcd",
			// "ab".hashCode() is 3105 and "cd".hashCode() is 3169, giving file "31053169".
			mDataFile = getDataFile(mDataConfig.getDataKey());
			
			if (!mDataFile.exists()) {
				throw new FileNotFoundException(mDataFile + " not found.");
			}
			
			cis = new BufferedInputStream(new FileInputStream(mDataFile));
			
			if (mDataFile == null || !mDataFile.exists()) {
				if (!MLog.isLogLevelAboveVerbose()) {
					MLog.verbose("FileRequest", "Can't find file or not exists file=%s", mDataFile);
				}
				return null;
			}
			
			// The long length is narrowed to int, so sizes above Integer.MAX_VALUE do not survive
			// the cast. streamToBytes throws if fewer bytes arrive than the length, and the catch
			// below wraps that.
			byte[] data = streamToBytes(cis, (int) mDataFile.length());
			return new DefaultFileResponseData(data);
		} catch (Exception e) {
			throw new FileRequestException(e);
		} finally {
			if (cis != null) {
				try {
					cis.close();
				} catch (IOException ioe) {
					// Only logged, so the data read or the exception thrown above still reaches the
					// caller.
					MLog.error(TAG, "close error", ioe);
				}
			}
		}
		
	}

	@Override
	public String getKey() {
		return mDataConfig.getDataKey();
	}

	@Override
	public void parseDataToResponse(FileResponseData responseData) {
		// A null result leaves mResponse as it was, and no success is set.
		if (responseData != null) {
			mResponse = FileResponse.success(responseData.getData());
		}
	}
	
	@Override
	public String toString() {
		return "FileGetRequest{" +
				"mDataFile=" + mDataFile +
				'}';
	}
}
