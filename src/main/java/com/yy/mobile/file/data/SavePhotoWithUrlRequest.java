/*
 * Saves the image at a URL into the file named by the key, hashing nothing because of the
 * inherited makeFilename. performRequest is fully replaced: it does not call the inherited
 * version, so getCustomData and FilePutRequest's byte write do not run here. Errors are logged and
 * give a null result.
 */
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.DefaultFileResponseData;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileResponseData;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.util.log.MLog;

import java.io.IOException;
import java.io.OutputStream;

public class SavePhotoWithUrlRequest extends CustomDataFilePutRequest {
	
	private String mUrl;
	
	public SavePhotoWithUrlRequest(Context context, FileDataParam config, String url) throws FileRequestException {
		super(context, config);
		mUrl = url;
	}
	
	@Override
	public byte[] getCustomData() {
		return null;
	}
	
	@Override
	public FileResponseData performRequest() throws FileRequestException {
		OutputStream fos = null;
		try {
			mDataFile = getDataFile(mDataConfig.getDataKey());
			// An empty file is created first and then handed to ImageLoader.savePhotoSync as the
			// target. A failed creation is only logged.
			if (!mDataFile.exists()) {
				if (!mDataFile.createNewFile()) {
					MLog.error("FileRequest", "Create data file fail: %s", mDataFile.getAbsolutePath());
				}
			}
			
			ImageLoader.savePhotoSync(mUrl, mDataFile);
			
			// The response carries the key's bytes, as in FilePutRequest, so the same
			// parseDataToResponse builds the FilePutResult.
			return new DefaultFileResponseData(getKey().getBytes());
			
		} catch (Exception e) {
			MLog.error("FileRequest", "Put data file error path = " + (mDataFile == null ? null : mDataFile.getAbsolutePath()), e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioe) {
					return null;
				}
			}
			
		}
		return null;
	}
}
