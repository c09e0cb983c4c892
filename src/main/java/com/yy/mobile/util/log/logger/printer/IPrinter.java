package com.yy.mobile.util.log.logger.printer;

import com.yy.mobile.util.log.logger.printer.writer.IPrinterListener;

/**
 * Writes formatted log entries somewhere.
 */
public interface IPrinter {
    /**
     * time is in epoch milliseconds.
     */
    void log(String level, long time, String thread, String tag, Throwable throwable, String msgWithFormat,
            Object... args);

    /**
     * Entries logged after this call go to the new path.
     */
    void updatePath(String dir, String fileNamePrefix);

    void setListener(IPrinterListener listener);

    String getCurrentLogFilePath();

    /**
     * @param sync write the buffered entries before returning.
     */
    void flush(boolean sync);
}
