// Stand-in for the xUtils HTTP library: HttpException, passed to onFailure for a non-2xx status or an I/O error.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}
}
