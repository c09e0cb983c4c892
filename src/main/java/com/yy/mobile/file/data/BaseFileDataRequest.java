package com.yy.mobile.file.data;

import android.os.Build;
import android.os.Environment;

import com.yy.mobile.file.BaseFileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.NoExternalStorageException;
import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseFileDataRequest<T> extends BaseFileRequest<T> {
	
	public static final int DEFAULT_POOL_SIZE = 4096;
	
	/**
	 * Shared by every request subclass; buffers handed out by getBuf are never returned to the
	 * pool in this class.
	 */
	protected static final ByteArrayPool sBytePool = new ByteArrayPool(DEFAULT_POOL_SIZE);
	
	protected File mDataDir;
	protected FileDataParam mDataConfig;
	
	protected final Object mSync = new Object();
	
	public BaseFileDataRequest() {
		
	}
	
	public File getDataDir() throws FileRequestException {
		// Lazily resolved once per request under mSync, so concurrent callers create the directory
		// at most once and then reuse the same File.
		synchronized (mSync) {
			if (mDataDir == null) {
				mDataDir = createOrGetDataDir(mDataConfig.getDataDir());
			}
			return mDataDir;
		}
	}
	
	public File getDataFile(String key) throws FileRequestException {
		if (!MLog.isLogLevelAboveVerbose()) {
			MLog.verbose("FileRequest", "Data file key=" + key);
		}
		return makeFilename(getDataDir(), key);
	}
	
	protected File makeFilename(File dataDir, String key) {
		return new File(dataDir, getFilenameForKey(key));
	}
	
	/** Reads the contents of an InputStream into a byte[]. */
	protected static byte[] streamToBytes(InputStream in, int length) throws IOException {
		// The pooled buffer may be longer than length; only the first length bytes hold file data.
		byte[] bytes = sBytePool.getBuf(length);
		int pos = 0;
		// A single read may return fewer bytes than asked, so keep reading until length bytes
		// arrive or the stream ends.
		while (pos < length) {
			int count = in.read(bytes, pos, length - pos);
			if (count == -1) {
				break;
			}
			pos += count;
		}
		// A short stream (file truncated after its length was taken) is reported rather than
		// returning a partly filled buffer.
		if (pos != length) {
			throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
		}
		return bytes;
	}
	
	protected String getFilenameForKey(String key) {
		// Hashes each half of the key separately and joins the two decimal strings, e.g. "abcd"
		// becomes hash("ab") followed by hash("cd"); an empty key gives "00".
		int firstHalfLength = key.length() / 2;
		String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
		localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
		return localFilename;
	}
	
	/**
     * Returns the directory named uniqueName under the external storage root,
     * creating it if it doesn't exist yet.
     *
     * @param uniqueName
     *            Name of the data directory.
     * @return File - The data directory.
     * @throws NoExternalStorageException
     *            If removable external storage isn't mounted or the directory
     *            can't be created.
     */
    public static File createOrGetDataDir(final String uniqueName) throws NoExternalStorageException {
    	// Fails only when storage is both unmounted and removable; built-in storage is used even
    	// if not reported as mounted.
    	if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isExternalStorageRemovable()) {
    		throw new NoExternalStorageException();
    	}
    	
		final String cachePath = getExternalCacheDir().getPath();

        final File base = new File(cachePath + File.separator + uniqueName);
        // An existing directory is reused; mkdirs failing on a missing one is treated as no
        // storage.
        if(base != null && !base.exists() && !base.mkdirs()) {
        	MLog.error("FileRequest", "Can't create data dir : %s", base.getAbsolutePath());
        	throw new NoExternalStorageException();
        }
        return base;
    }
    
    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false
     *         otherwise.
     */
    protected static boolean isExternalStorageRemovable() {
        // Before API 9 the platform call is absent, so storage is assumed removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }
    
    /**
     * Get the external storage root directory.
     *
     * @return The external storage root directory
     */
    protected static File getExternalCacheDir() {
        return new File(Environment.getExternalStorageDirectory().getPath());
    }
	

}
