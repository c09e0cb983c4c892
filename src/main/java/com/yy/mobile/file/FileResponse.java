package com.yy.mobile.file;

/**
 * 解释：真正的返回内容
 */
public class FileResponse<T> {
    /**
     * 返回结果
     */
    public final T result;
    /**
     * 返回错误实体
     */
    public final FileRequestException exception;
    /**
     * Set this to true to mark this response as intermediate, and that it is followed by another response.
     */
    public boolean intermediate = false;

    /**
     * Each response holds either a result or an exception.
     */
    public static <T> FileResponse<T> success(T result) {
        return new FileResponse(result);
    }

    public static <T> FileResponse<T> error(FileRequestException error) {
        return new FileResponse(error);
    }

    /**
     * Success depends only on the exception being null, so a success with a null result still
     * counts as a success.
     */
    public boolean isSuccess() {
        return null == this.exception;
    }

    private FileResponse(T result) {
        this.result = result;
        this.exception = null;
    }

    private FileResponse(FileRequestException exception) {
        this.result = null;
        this.exception = exception;
    }
}
