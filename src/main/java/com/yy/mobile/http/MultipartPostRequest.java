/*
 * Builds the POST body from the request's RequestParam, choosing the encoding by what the params
 * hold. With no file, file-data or content-body params the body is a URL-encoded form. Otherwise
 * it is multipart/form-data carrying plain fields, files, in-memory file data and ContentBody
 * parts, in that order. The constructors only forward to AbstractUploadRequest, and the last one
 * also passes a retry policy.
 */
package com.yy.mobile.http;

import com.yy.mobile.http.form.content.ContentBody;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartPostRequest<T> extends AbstractUploadRequest {

    public MultipartPostRequest(String url, RequestParam param, ResponseListener successListener, ResponseErrorListener errorListener) {
        super(url, param, successListener, errorListener);
    }

    public MultipartPostRequest(String url, RequestParam param, ResponseListener successListener, ResponseErrorListener errorListener,
                                ProgressListener progressListener) {
        super(url, param, successListener, errorListener, progressListener);
    }

    public MultipartPostRequest(String url, RequestParam param, ResponseListener successListener, ResponseErrorListener errorListener,
                                ProgressListener progressListener, RetryPolicy retryPolicy) {
        super(url, param, successListener, errorListener, progressListener, retryPolicy);
    }

    @Override
    public RequestBody getRequestBody() {
        // All three collections must be empty for the form branch; a single file param switches
        // the whole body to multipart.
        if (mRequestParam.getFileParams().isEmpty() && mRequestParam.getFileDataParams().isEmpty() && mRequestParam.getContentBodyParams().isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mRequestParam.getUrlParams().entrySet()) {
                // addEncoded takes keys and values as already percent-encoded, so they must arrive
                // encoded. PostRequest uses add instead.
                builder.addEncoded(entry.getKey(), entry.getValue());
            }

            // A list value becomes one field per element: key "ids" with ["1","2"] sends
            // ids=1&ids=2, and an empty list sends nothing.
            for (Map.Entry<String, List<String>> entry : mRequestParam.getUrlParamsWithArray().entrySet()) {
                List<String> values = entry.getValue();
                for (String value : values) {
                    builder.addEncoded(entry.getKey(), value);
                }
            }
            return builder.build();

        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : mRequestParam.getUrlParams().entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }

            for (Map.Entry<String, List<String>> entry : mRequestParam.getUrlParamsWithArray().entrySet()) {
                List<String> values = entry.getValue();
                for (String value : values) {
                    builder.addFormDataPart(entry.getKey(), value);
                }

            }

            for (Map.Entry<String, RequestParam.FileWrapper> entry : mRequestParam.getFileParams().entrySet()) {
                RequestParam.FileWrapper fileWrapper = entry.getValue();
                // Entries with a null file are dropped. The part's media type is the given content
                // type, or application/octet-stream, followed by ";charset=" and the wrapper's
                // encoding, as in "image/png;charset=UTF-8".
                if (fileWrapper.getFile() != null) {
                    if(fileWrapper.getContentType()!=null) {
                        builder.addFormDataPart(entry.getKey(), fileWrapper.getFileName(), RequestBody.create(MediaType.parse(fileWrapper.getContentType()+";charset="+fileWrapper.getEncoding()), fileWrapper.getFile()));
                    }else{
                        builder.addFormDataPart(entry.getKey(), fileWrapper.getFileName(), RequestBody.create(MediaType.parse("application/octet-stream;charset="+fileWrapper.getEncoding()), fileWrapper.getFile()));
                    }
                }
            }

            for (Map.Entry<String, RequestParam.FileData> entry : mRequestParam.getFileDataParams().entrySet()) {
                RequestParam.FileData fileData = entry.getValue();
                // Follows the same rules as file params, but the part body comes from the
                // in-memory bytes.
                if (fileData.getFileData() != null) {
                    if(fileData.getContentType()!=null) {
                        builder.addFormDataPart(entry.getKey(), fileData.getFileName(), RequestBody.create(MediaType.parse(fileData.getContentType()+";charset="+fileData.getEncoding()), fileData.getFileData()));
                    }else{
                        builder.addFormDataPart(entry.getKey(), fileData.getFileName(), RequestBody.create(MediaType.parse("application/octet-stream;charset="+fileData.getEncoding()), fileData.getFileData()));
                    }
                }
            }

            for (Map.Entry<String, ContentBody> entry : mRequestParam.getContentBodyParams().entrySet()) {
                // Each ContentBody is copied fully into memory first; its content length, cast to
                // int, only sizes the initial buffer.
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) entry.getValue().getContentLength());
                try {
                    entry.getValue().writeTo(out);
                    builder.addFormDataPart(entry.getKey(), entry.getValue().getFilename(),
                            RequestBody.create(MediaType.parse(entry.getValue().getMimeType()), out.toByteArray()));
                } catch (Exception e) {
                    HttpLog.e("MultipartPostRequest", e);
                } finally {
                    try {
                        out.close();
                    } catch (Exception e) {
                        HttpLog.e("MultipartPostRequest", e);
                    }
                }
            }
            return builder.build();
        }
    }
}
