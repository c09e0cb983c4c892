/*
 * Holds the shared log tag used by the file request classes.
 */
package com.yy.mobile.file;

 public  class FileRequestLogTag {
     public final static String TAG = "FileRequest";
}
