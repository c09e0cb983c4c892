package com.yy.mobile.util.javascript;

/**
 * The result code the page gets as JSON, e.g. {"result":-1} when no module answers.
 */
public class ResultData {
    /**
     * The field name is the JSON key the page reads.
     */
    public int result;

    public ResultData(int result) {
        this.result = result;
    }
}
