package com.yy.mobile.http;

import com.yy.mobile.http.form.content.ContentBody;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The params of a request: plain values, value lists, files, in-memory file data and content bodies.
 */
public interface RequestParam {

    /**
     * Plain values, one per key.
     */
    Map<String, String> getUrlParams();

    /**
     * Keys that carry a list of values.
     */
    Map<String, List<String>> getUrlParamsWithArray();

    /**
     * Files read from disk for upload.
     */
    Map<String, FileWrapper> getFileParams();

    /**
     * In-memory bytes uploaded as files.
     */
    Map<String, FileData> getFileDataParams();

    /**
     * Prebuilt bodies sent as they are.
     */
    Map<String, ContentBody> getContentBodyParams();

    /**
     * A file to upload, with the name, content type and encoding of its part.
     */
    class FileWrapper {
        private final File mFile;
        private final String mFileName;
        private final String mContentType;
        private final String mEncoding;

        /**
         * Stored as given; nothing here checks that the file exists or that the names are set.
         */
        public FileWrapper(File file, String fileName, String contentType, String encoding) {
            mFile = file;
            mFileName = fileName;
            mContentType = contentType;
            mEncoding = encoding;
        }

        public File getFile() {
            return mFile;
        }

        public String getFileName() {
            return mFileName;
        }

        public String getContentType() {
            return mContentType;
        }

        public String getEncoding() {
            return mEncoding;
        }
    }

    /**
     * Bytes to upload as a file, with the name, content type and encoding of its part.
     */
    class FileData {
        private final byte[] mFileData;
        private final String mFileName;
        private final String mContentType;
        private final String mEncoding;

        /**
         * The array is kept, not copied, so changing it later changes what is uploaded.
         */
        public FileData(byte[] fileData, String fileName, String contentType, String encoding) {
            mFileData = fileData;
            mFileName = fileName;
            mContentType = contentType;
            mEncoding = encoding;
        }

        public byte[] getFileData() {
            return mFileData;
        }

        public String getFileName() {
            return mFileName;
        }

        public String getContentType() {
            return mContentType;
        }

        public String getEncoding() {
            return mEncoding;
        }
    }
}
