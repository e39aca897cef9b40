// Stand-in for the xUtils HTTP library: HttpUtils, the members the app calls, handing on to Apache HttpClient 4.5.
// The request runs on a worker thread, the callback on the main thread; a GET answer is reused (by URL) for the configured expiry.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	// 所有实例共用的 GET 缓存: url -> {结果, 过期时刻}
	private static final Map<String, Object[]> sCache = new ConcurrentHashMap<String, Object[]>();
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	private CookieStore cookieStore;
	/**
	 * This starts at 0, so a GET is cached only after configCurrentHttpCacheExpiry; xUtils
	 * defaults to one minute.
	 */
	private long currentRequestExpiry;

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		currentRequestExpiry = expiry;
		return this;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * This returns nothing, where xUtils returns a handler that can cancel the request.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
		final long expiry = currentRequestExpiry;
		final BasicHttpContext context = new BasicHttpContext();
		// 配置了 cookieStore 时请求发送并写入它, 否则用 httpClient 自己的
		if (cookieStore != null) context.setAttribute(HttpClientContext.COOKIE_STORE, cookieStore);
		final Handler main = new Handler(Looper.getMainLooper());
		sExecutor.execute(() -> {
			String result;
			try {
				boolean isGet = method == HttpRequest.HttpMethod.GET;
				Object[] hit = isGet ? sCache.get(url) : null;
				if (hit != null && (Long) hit[1] > System.currentTimeMillis()) {
					result = (String) hit[0];
				} else {
					HttpUriRequest request;
					if (isGet) {
						request = new HttpGet(url);
					} else {
						HttpPost post = new HttpPost(url);
						if (params != null) post.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), "UTF-8"));
						request = post;
					}
					HttpResponse response = httpClient.execute(request, context);
					int status = response.getStatusLine().getStatusCode();
					result = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
					// A non-2xx status goes to onFailure after the body is read. The HttpException
					// here carries only text, not xUtils' status code.
					if (status < HttpStatus.SC_OK || status >= HttpStatus.SC_MULTIPLE_CHOICES) {
						final String reason = response.getStatusLine().getReasonPhrase();
						main.post(() -> callBack.onFailure(new HttpException(status + " " + reason), reason));
						return;
					}
					if (isGet && expiry > 0) sCache.put(url, new Object[] { result, System.currentTimeMillis() + expiry });
				}
			} catch (Exception e) {
				main.post(() -> callBack.onFailure(new HttpException(e.toString()), e.getMessage()));
				return;
			}
			final ResponseInfo<String> info = new ResponseInfo<String>(result);
			main.post(() -> callBack.onSuccess(info));
		});
	}
}
