package com.yy.mobile.http;

/**
 * An interface for performing requests.
 */
public interface Network {

	/**
	 * Performs the specified request.
	 * 
	 * @param request
	 *            Request to process
	 * @return ResponseData with data and headers
	 * @throws RequestError
	 *             on a non-200 response
	 */
	public ResponseData performRequest(Request<?> request) throws RequestError;

	/**
	 * Try to abort request quickly. This method do NOT guarantee the action
	 * will be completed .
	 */
	public void abort();
}
