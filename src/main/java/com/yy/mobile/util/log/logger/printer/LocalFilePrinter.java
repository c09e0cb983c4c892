/*
 * Appends formatted log entries to a text file, as one line per entry plus any stack trace. Each
 * log call builds its text in a shared buffer and then flushes it. Every method is synchronized,
 * so the buffer, the SimpleDateFormat (which is not thread-safe) and the file are used by one
 * thread at a time.
 */
package com.yy.mobile.util.log.logger.printer;

import android.util.Log;

import com.yy.mobile.util.log.PerfLog;
import com.yy.mobile.util.log.logger.Utils;
import com.yy.mobile.util.log.logger.printer.writer.IPrinterListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each entry as one line (time, thread, level, tag, message, stack) to
 * {@code <dir>/<prefix>.txt} as it comes, creating the file on the first write.
 */
public class LocalFilePrinter implements IPrinter {
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private final StringBuilder mBuffer = new StringBuilder();
    private File mFile;
    private IPrinterListener mListener;

    @Override
    public synchronized void log(String level, long time, String thread, String tag, Throwable throwable,
            String msgWithFormat, Object... args) {
        // Level and tag are joined with no space between them.
        mBuffer.append(mTimeFormat.format(new Date(time))).append(' ').append(thread).append(' ')
                .append(level).append(tag).append(' ').append(Utils.createMessage(msgWithFormat, args));
        if (throwable != null) {
            mBuffer.append('\n').append(Log.getStackTraceString(throwable));
        }
        mBuffer.append('\n');
        flush(true);
    }

    @Override
    public synchronized void updatePath(String dir, String fileNamePrefix) {
        mFile = new File(dir, fileNamePrefix + ".txt");
    }

    @Override
    public synchronized void setListener(IPrinterListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized String getCurrentLogFilePath() {
        return mFile == null ? null : mFile.getAbsolutePath();
    }

    @Override
    public synchronized void flush(boolean sync) {
        // Until updatePath sets a file, entries pile up in the buffer; the first flush after a
        // path is set writes them.
        if (mFile == null || mBuffer.length() == 0) {
            return;
        }
        // The listener hears the path only when Utils.ensureFileExist returns true.
        if (Utils.ensureFileExist(mFile) && mListener != null) {
            mListener.onNewFile(mFile.getAbsolutePath());
        }
        try (Writer writer = new FileWriter(mFile, true)) {
            writer.write(mBuffer.toString());
            // Cleared only after a successful write; on IOException the text stays buffered and is
            // tried again, with any new entries, on the next flush.
            mBuffer.setLength(0);
        } catch (IOException e) {
            PerfLog.webLog("mlog", "flush " + e.getMessage());
        }
    }
}
