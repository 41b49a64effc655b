/*
 * OkHttp interceptor that applies its own connect and read timeouts, 10 seconds each by default,
 * to every call through the chain. When debug logging is on, it logs those timeouts and each
 * call's elapsed time in milliseconds.
 */
package ocap;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.logging.LogFlags;
import app.logging.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutInterceptor implements Interceptor {
	private long connectTimeoutMs = 10000;
	private long readTimeoutMs = 10000;

	public long getConnectTimeoutMs() {
		return connectTimeoutMs;
	}

	public long getReadTimeoutMs() {
		return readTimeoutMs;
	}

	/**
	 * New values apply to calls intercepted afterwards and must fit in an int, since intercept
	 * casts them.
	 */
	public void setTimeouts(long connectTimeoutMs, long readTimeoutMs) {
		this.connectTimeoutMs = connectTimeoutMs;
		this.readTimeoutMs = readTimeoutMs;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		long t1 = 0L;
		long t2 = 0L;
		if (LogFlags.debugEnabled) {
			t1 = System.nanoTime();
			Logger.debug(
					"Thread " + Thread.currentThread().getId() +  " HTTP connect timeout=" + connectTimeoutMs + ", read timeout= " + readTimeoutMs);
		}
		// Overrides the client's configured timeouts for this call only.
		Response response = chain
				.withConnectTimeout((int) connectTimeoutMs, TimeUnit.MILLISECONDS)
				.withReadTimeout((int) readTimeoutMs, TimeUnit.MILLISECONDS)
				.proceed(request);
		if (LogFlags.debugEnabled) {
			t2 = System.nanoTime();
			// The nanosecond difference is truncated to whole milliseconds: 25,900,000 ns logs as
			// 25 ms.
			Logger.debug("Call to " + request.url() + " took "	+ (t2 - t1) / 1000000 + " ms");
		}
		return response;

	}
}
