/*
 * Wraps another RequestService so that every JSON, string or data request first passes an
 * admission check, carries session and device headers, and on completion passes the session key
 * back to the subclass. Admission uses two counters guarded by taskLock: an exclusive request may
 * start only when no task is running, and an ordinary one only when no exclusive task is running.
 * A refused request is rescheduled on a timer after 500 to 999 ms and goes through the same check
 * again. Each completion, success or error, decrements the counters before the caller's callback
 * runs, and counters left unchanged for over 30 seconds are reset. Subclasses supply the session
 * and device values, decide which URLs are exclusive, and store the session key.
 */
package app.huawei.api;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import app.error.BaseError;
import app.logging.Logger;
import webservice.BodyType;
import webservice.BytesCallback;
import webservice.ErrorCallback;
import webservice.HttpMethod;
import webservice.JsonCallback;
import webservice.ProgressCallback;
import webservice.RequestService;
import webservice.StringCallback;

public abstract class BaseWebServiceManager implements RequestService {

	/**
	 * Time of the last counter change; canRunTask compares it with the current time to spot
	 * counters that were never decremented.
	 */
	protected Date lastModified;

	private RequestService requestService;

	/**
	 * Guards taskCount, exclusiveTaskCount and lastModified; Java monitors are reentrant, so the
	 * nested synchronized blocks in canRunTask and addTask run inside the caller's block without
	 * blocking.
	 */
	protected final Object taskLock = new Object();
	/**
	 * Counts every admitted request still in flight, exclusive ones included.
	 */
	protected int taskCount = 0;
	/**
	 * Counts only the exclusive subset of taskCount.
	 */
	protected int exclusiveTaskCount = 0;

	/**
	 * A single Timer thread runs every retry, so retried requests are re-submitted from that
	 * thread rather than from the original caller's thread.
	 */
	private Timer retryTimer = new Timer();

	/**
	 * Runs the admission check, then delegates to the wrapped service with session headers added;
	 * the wrapping callbacks release the task and save the session key before the caller sees the
	 * result.
	 */
	@Override
	public void sendJsonRequest(HttpMethod method, String url, Map<String, Object> params, BodyType bodyType, Map<String, String> headers, JsonCallback successCallback, ErrorCallback errorCallback) {
		Logger.debug(String.format("OwletWebServiceManagerImpl.doJsonRequest: url %s", url));
		final boolean exclusive = isExclusiveRequest(url);
		boolean canRunTask;
		// The check and the increment share one lock, so two threads cannot both see a free slot
		// and start conflicting requests.
		synchronized (taskLock) {
			canRunTask = canRunTask(exclusive);
			if (canRunTask) {
				addTask(exclusive);
			}
		}
		Logger.debug(String.format("OwletWebServiceManagerImpl.doJsonRequest: canRunTask %s url %s", canRunTask, url));

		if (canRunTask) {
			Logger.debug(String.format("OwletWebServiceManagerImpl.doJsonRequest: canRunTaskv2 %s url %s", canRunTask, url));

			// The headers are copied so the caller's map is not modified.
			Map<String, String> newHeaders = addSessionHeaders(new HashMap<String, String>(headers));
			Logger.debug(String.format("OwletWebServiceManagerImpl.doJsonRequest: canRunTaskv3 %s url %s", canRunTask, url));

			getRequestService().sendJsonRequest(method, url, params, bodyType, newHeaders, new JsonCallback() {
				@Override
				public void onResponse(JSONObject jsonObj, Map<String, String> headers) {
					// Released before the caller's callback, so a request started from that
					// callback is not blocked by this finished one.
					subtractTask(exclusive);
					updateSessionKey(headers);
					successCallback.onResponse(jsonObj, headers);
				}
			}, new ErrorCallback() {
				@Override
				public void onError(BaseError error, Map<String, String> headers) {
					Logger.debug(String.format("OwletWebServiceManagerImpl.doJsonRequest: ErrorCallback url %s", url));
					subtractTask(exclusive);
					updateSessionKey(headers);
					errorCallback.onError(error, headers);
				}
			});
		} else {
			// Another task blocks this one; try again after a short random delay
			getRetryTimer().schedule(new TimerTask() {
				@Override
				public void run() {
					// Re-enters this method with the original arguments, so the retried request is
					// checked again and may be deferred again any number of times.
					sendJsonRequest(method, url, params, bodyType, headers, successCallback, errorCallback);
				}
			}, getRetryDelay());
		}
	}

	/**
	 * Same admission, header and callback flow as sendJsonRequest, for responses delivered as a
	 * string.
	 */
	@Override
	public void sendStringRequest(HttpMethod method, String url, Map<String, Object> params, BodyType bodyType, Map<String, String> headers, StringCallback successCallback, ErrorCallback errorCallback) {
		Logger.debug(String.format("OwletWebServiceManagerImpl.doStringRequest: url %s", url));
		final boolean exclusive = isExclusiveRequest(url);
		boolean canRunTask;
		synchronized (taskLock) {
			canRunTask = canRunTask(exclusive);
			if (canRunTask) {
				addTask(exclusive);
			}
		}

		if (canRunTask) {
			Map<String, String> newHeaders = addSessionHeaders(new HashMap<String, String>(headers));
			getRequestService().sendStringRequest(method, url, params, bodyType, newHeaders, new StringCallback() {
				@Override
				public void onResponse(String body, Map<String, String> headers) {
					subtractTask(exclusive);
					updateSessionKey(headers);
					successCallback.onResponse(body, headers);
				}
			}, new ErrorCallback() {
				@Override
				public void onError(BaseError error, Map<String, String> headers) {
					subtractTask(exclusive);
					updateSessionKey(headers);
					errorCallback.onError(error, headers);
				}
			});
		} else {
			getRetryTimer().schedule(new TimerTask() {
				@Override
				public void run() {
					sendStringRequest(method, url, params, bodyType, headers, successCallback, errorCallback);
				}
			}, getRetryDelay());
		}
	}

	/**
	 * Same flow for byte responses; progressCallback is handed to the wrapped service unwrapped,
	 * because progress updates do not end the task.
	 */
	@Override
	public void sendDataRequest(HttpMethod method, String url, Map<String, Object> params, BodyType bodyType, Map<String, String> headers, ProgressCallback progressCallback, BytesCallback successCallback, ErrorCallback errorCallback) {
		Logger.debug(String.format("OwletWebServiceManagerImpl.doDataRequest: url %s", url));
		final boolean exclusive = isExclusiveRequest(url);
		boolean canRunTask;
		synchronized (taskLock) {
			canRunTask = canRunTask(exclusive);
			if (canRunTask) {
				addTask(exclusive);
			}
		}

		if (canRunTask) {
			Map<String, String> newHeaders = addSessionHeaders(new HashMap<String, String>(headers));
			getRequestService().sendDataRequest(method, url, params, bodyType, newHeaders, progressCallback, new BytesCallback() {
				@Override
				public void onResponse(byte[] body, Map<String, String> headers) {
					subtractTask(exclusive);
					updateSessionKey(headers);
					successCallback.onResponse(body, headers);
				}
			}, new ErrorCallback() {
				@Override
				public void onError(BaseError error, Map<String, String> headers) {
					subtractTask(exclusive);
					updateSessionKey(headers);
					errorCallback.onError(error, headers);
				}
			});
		} else {
			getRetryTimer().schedule(new TimerTask() {
				@Override
				public void run() {
					sendDataRequest(method, url, params, bodyType, headers, progressCallback, successCallback, errorCallback);
				}
			}, getRetryDelay());
		}
	}


	/**
	 * The auth pair is added only when both the session key and the device token id are known, so
	 * a device that is not yet registered or signed in sends only the three device headers.
	 */
	Map<String,String> addSessionHeaders(Map<String,String> headers) {
		String sessionLongKey = getSessionLongKey();
		String deviceTokenId = getDeviceTokenId();
		String deviceType = getDeviceType();
		String osVersion = getOsVersion();
		String  appVersion = getAppVersion();

		if (sessionLongKey != null && deviceTokenId != null) {
			if (headers == null) {
				headers = new HashMap<>();
			}
			Logger.debug(String.format("com.brabeto.mobilecore.model.impl.OwletWebServiceManagerImpl.addSessionKey: sessionLongKey: %s; deviceTokenId: %s", "<redacted>", deviceTokenId));
			headers.put("Ota-Auth-SKey", sessionLongKey);
			headers.put("Ota-Auth-DeviceTokenId", deviceTokenId);
		}
		// Device type, OS version and app version are sent on every request, signed in or not.
		headers.put("Ota-Device-Type", deviceType);
		headers.put("Ota-Os-Version", osVersion);
		headers.put("Ota-App-Version", appVersion);
		return headers;
	}

	/**
	 * Must be paired with a later subtractTask call that uses the same exclusive flag, so that
	 * both counters return to their earlier values.
	 */
	protected void addTask(boolean exclusive) {
		synchronized (taskLock) {
			taskCount++;
			if (exclusive) {
				exclusiveTaskCount++;
			}
			lastModified = new Date();
			Logger.debug(String.format("OwletWebServiceManagerImpl.addTask: taskCount %d; exclusiveTaskCount %d", taskCount, exclusiveTaskCount));
		}
	}

	/**
	 * By default every URL is ordinary, so no request is ever blocked unless a subclass overrides
	 * this.
	 */
	protected boolean isExclusiveRequest(String url) {
		return false;
	}

	/**
	 * Only reports whether a request of the given kind may start now and reserves nothing, so
	 * callers call addTask under the same lock.
	 */
	protected boolean canRunTask(boolean exclusive) {
		synchronized (taskLock) {
			Logger.debug(String.format("OwletWebServiceManagerImpl.canRunTask: taskCount %d; exclusiveTaskCount %d", taskCount, exclusiveTaskCount));
			Date lastModified = this.lastModified;
			if (lastModified != null) {
				// Example: if the counters last changed 31000 ms ago and taskCount is 2, both
				// counters are reset to 0, so requests whose completion was never reported cannot
				// block later ones.
				long timeElapsed = new Date().getTime() - lastModified.getTime();
				// Counters untouched for 30 seconds are treated as stale and reset
				if (timeElapsed > 30000) {
					if (taskCount != 0 || exclusiveTaskCount != 0) {
						Logger.debug(String.format("OwletWebServiceManagerImpl.canRunTask: task count not updated for a long time: taskCount %d; exclusiveTaskCount %d; lastModified %s", taskCount, exclusiveTaskCount, lastModified.toString()));
						taskCount = 0;
						exclusiveTaskCount = 0;
					}
				}
			}
			// Exclusive requests wait for every running task, while ordinary ones wait only for
			// exclusive tasks, so ordinary requests can run in parallel.
			if (exclusive) {
				Logger.debug(String.format("OwletWebServiceManagerImpl.canRunTask: this.taskCount == 0 %b", (this.taskCount == 0)));
				return (this.taskCount == 0);
			} else {
				Logger.debug(String.format("OwletWebServiceManagerImpl.canRunTask: this.exclusiveTaskCount == 0 %b", (this.exclusiveTaskCount == 0)));
				return (this.exclusiveTaskCount == 0);
			}
		}
	}

	/**
	 * Math.random() lies in [0, 1), so after truncation the delay is 500 to 999 ms; for example,
	 * 0.37 gives 685. The random part spreads out retries that were refused at the same moment.
	 */
	protected int getRetryDelay() {
		Double delay = 500 * Math.random() + 500;
		return delay.intValue();
	}

	/**
	 * Protected so that a subclass can supply its own timer.
	 */
	protected Timer getRetryTimer() {
		return this.retryTimer;
	}

	/**
	 * If this or getDeviceTokenId returns null, addSessionHeaders leaves the auth headers off.
	 */
	protected abstract String getSessionLongKey();

	protected abstract String getDeviceTokenId();

	protected abstract String getDeviceType();

	protected abstract String getOsVersion();

	protected abstract String getAppVersion();

	public RequestService getRequestService() {
		return this.requestService;
	}

	public void setRequestService(RequestService requestService) {
		this.requestService = requestService;
	}

	/**
	 * Called after every response. The session key is looked up under the lower-cased header name,
	 * so it matches only when the wrapped service supplies header names in lower case.
	 */
	void updateSessionKey(Map<String,String> headers) {
		if (headers != null) {
			String sessionLongKey = getSessionLongKey();
			String sessionKey = headers.get("OTA-Auth-SKey".toLowerCase());
			if (sessionKey != null) {
				Logger.debug(String.format("com.brabeto.mobilecore.model.impl.OwletWebServiceManagerImpl.updateSessionKey: sessionKey: %s", "<redacted>"));
			}
			String sessionLongKey2 = headers.get("OTA-Auth-SKey".toLowerCase());

			if (sessionLongKey2 != null) {
				Logger.debug(String.format("com.brabeto.mobilecore.model.impl.OwletWebServiceManagerImpl.updateSessionKey: sessionLongKey: %s", "<redacted>"));
			}

			// Saves the key from the response when one is present and otherwise re-saves the
			// current key, so saveSessionKey runs on every response that has headers.
			saveSessionKey(sessionKey != null ? sessionKey : sessionLongKey);
		}
	}

	/**
	 * Both counters are clamped to zero if they go negative, which happens when a stale reset in
	 * canRunTask ran while tasks were still in flight.
	 */
	protected void subtractTask(boolean exclusive) {
		Logger.debug(String.format("OwletWebServiceManagerImpl.subtractTask: try to subtractTask"));
		synchronized (taskLock) {
			Logger.debug(String.format("OwletWebServiceManagerImpl.subtractTask: subtractTask"));
			taskCount--;
			if (exclusive) {
				exclusiveTaskCount--;
			}
			lastModified = new Date();
			if (taskCount < 0 || exclusiveTaskCount < 0) {
				Logger.debug(String.format("OwletWebServiceManagerImpl.subtractTask: error: negative task count: taskCount %d; exclusiveTaskCount %d", taskCount, exclusiveTaskCount));
				taskCount = 0;
				exclusiveTaskCount = 0;
			}
			Logger.debug(String.format("OwletWebServiceManagerImpl.subtractTask: taskCount %d; exclusiveTaskCount %d", taskCount, exclusiveTaskCount));
		}
	}

	/**
	 * Receives the key from updateSessionKey, which may be the unchanged current key.
	 */
	protected abstract void saveSessionKey(String sessionKey);

}
