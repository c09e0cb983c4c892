/*
 * Holds a file progress query result, either a progress value or a RequestError. Each constructor
 * sets one field, leaving progress at 0 or requestError null.
 */
package com.yy.mobile.http;

public class QueryFileProgressResponse {
    public int progress;
    public RequestError requestError;

    public QueryFileProgressResponse(int progress){
        this.progress = progress;
    }

    public QueryFileProgressResponse(RequestError requestError){
        this.requestError = requestError;
    }

    @Override
    public String toString() {
        return "QueryFileProgressResponse{" +
                "progress=" + progress +
                ", requestError=" + requestError +
                '}';
    }
}
