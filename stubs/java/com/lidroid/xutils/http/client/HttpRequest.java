// Stand-in for the xUtils HTTP library: HttpRequest, only its HttpMethod enum (the methods the app uses).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * xUtils also defines PUT, DELETE and other methods.
	 */
	public enum HttpMethod { GET, POST }
}
