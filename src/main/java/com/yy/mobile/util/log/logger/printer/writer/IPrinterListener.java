package com.yy.mobile.util.log.logger.printer.writer;

/**
 * Told by a printer when it starts writing a new log file.
 */
public interface IPrinterListener {
    /**
     * LocalFilePrinter calls this with the absolute path before its first write to that file.
     */
    void onNewFile(String path);
}
