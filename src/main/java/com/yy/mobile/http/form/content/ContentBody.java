/*
 * A content descriptor with a filename that writes its bytes to a stream.
 */
package com.yy.mobile.http.form.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor {
    String getFilename();
    void writeTo(OutputStream out) throws IOException;
}
