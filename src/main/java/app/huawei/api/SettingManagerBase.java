/*
 * Sends the device registration, sign-in and app version reports to the server, and passes the
 * parsed results to the caller's handlers and to subclass hooks. Each call builds a parameter map,
 * wraps it with RequestCrypto as a plain payload and posts it as JSON through the configured
 * RequestService; responses are unpacked with decryptResponse and parsed with Gson. The device
 * info, push token provider and request service must be set before any request method runs,
 * because none of these fields is checked for null. On a server error, the error is handled
 * against the URL before it reaches the caller's handler.
 */
package app.huawei.api;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.error.BaseError;
import app.error.JsonError;
import crypto.CipherProvider;
import authurl.AppVersionUrl;
import authurl.DeviceRegisterUrl;
import authurl.SignInUrl;
import app.logging.Logger;
import webservice.BodyType;
import webservice.ErrorCallback;
import webservice.HttpMethod;
import webservice.RequestService;
import webservice.StringCallback;
import app.payment.text.TextProvider;
import app.platform.DeviceInfo;
import app.platform.DisplayNamed;
import app.platform.ResultHandler;
import auth.DeviceToken;
import auth.SessionInfo;

public abstract class SettingManagerBase {
    private DeviceInfo deviceInfo;
    private RequestService requestService;
    private TextProvider pushTokenProvider;
    private CipherProvider cipher;


    /**
     * The push token is added only when it is non-empty, so a device without a token registers
     * without that key.
     */
    public void registerDevice(ResultHandler<DeviceToken> successHandler, ResultHandler<BaseError> errorHandler) {
        DisplayNamed url = new DeviceRegisterUrl(getDeviceInfo());
        String urlString = url.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.SettingManagerImpl.checkAppVersion: URL: %s", urlString));
        Map<String, Object> payload = new HashMap();
        payload.put("hardwareId", getDeviceInfo().getHardwareId());
        payload.put("deviceModel", getDeviceInfo().getDeviceModel());
        payload.put("installId", getDeviceInfo().getInstallId());
        payload.put("deviceDesc", getDeviceInfo().getDeviceDescription());
        Logger.debug("NotificationInitHelper.getInstance().init getResult22"+pushTokenProvider.getText());
        if (!TextUtils.isEmpty(pushTokenProvider.getText())) {
            payload.put("pushNotificationToken", pushTokenProvider.getText());
        }

        // The encrypted part is null, so the whole payload travels as the plain payload.
        Map<String, Object> requestParams = RequestCrypto.createEncryptedRequest(getCipher(), null, payload);
        HashMap<String,String> headers = new HashMap<>();
        getRequestService().sendStringRequest(HttpMethod.POST, urlString, requestParams, BodyType.JSON, headers,
                new StringCallback() {
            @Override
            public void onResponse(String response, Map<String,String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getCipher(), response);
                String plainPayloadObject = result.get("plainPayload");
                // The payload carries the device token, so its content is not logged
                Logger.debug("plainPayloadObject=<redacted>");
                Gson gson = new Gson();
                // Gson returns null for a missing plain payload, and that case is reported as a
                // JsonError instead of a success.
                DeviceToken token = gson.fromJson(plainPayloadObject, DeviceToken.class);
                if (token == null) {
                    errorHandler.accept(new JsonError());
                    return;
                }
                Logger.debug("generateToken=<redacted>");
                // The subclass hook runs before the caller's handler, so the token id is already
                // stored when the caller continues.
                onDeviceTokenReceived(token.getDeviceTokenId());
                successHandler.accept(token);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String,String> headers) {
                // The error first handles itself with the URL and is then handed to the caller.
                error.handle(url);
                errorHandler.accept(error);
            }
        });     }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public CipherProvider getCipher() {
        return cipher;
    }

    public RequestService getRequestService() {
        return requestService;
    }

    /**
     * authResponse is sent as given, under a fixed authType value; the response must carry a plain
     * payload that maps onto SessionInfo.
     */
    public void signInWithAuthResponse(String authResponse, ResultHandler<SessionInfo> successHandler, ResultHandler<BaseError> errorHandler) {
        DisplayNamed url = new SignInUrl(getDeviceInfo());
        String urlString = url.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.SettingManagerImpl.checkAppVersion: URL: %s", urlString));
        Map<String, Object> payload = new HashMap();
        payload.put("authType", "SIGN_IN_WITH_NOTHING");
        payload.put("authResponse", authResponse);

        Map<String, Object> requestParams = RequestCrypto.createEncryptedRequest(getCipher(), null, payload);
        HashMap<String,String> headers = new HashMap<>();
        getRequestService().sendStringRequest(HttpMethod.POST, urlString, requestParams, BodyType.JSON, headers,
                new StringCallback() {
            @Override
            public void onResponse(String response, Map<String,String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getCipher(), response);
                String plainPayloadObject = result.get("plainPayload");
                Gson gson = new Gson();
                SessionInfo sessionInfo = gson.fromJson(plainPayloadObject, SessionInfo.class);
                if (sessionInfo == null) {
                    errorHandler.accept(new JsonError());
                    return;
                }
                // The customer number goes to the long-key hook and the session key to the
                // session-key hook, in that order, before success is reported.
                onLongKeyReceived(sessionInfo.getCustomerNumber());
                onSessionKeyReceived(sessionInfo.getSessionKey());
                successHandler.accept(sessionInfo);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String,String> headers) {
                error.handle(url);
                errorHandler.accept(error);
            }
        });
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setCipher(CipherProvider cipher) {
        this.cipher = cipher;
    }

    public void setPushTokenProvider(TextProvider pushTokenProvider) {
        this.pushTokenProvider = pushTokenProvider;
    }

    public void setRequestService(RequestService requestService) {
        this.requestService = requestService;
    }

    /**
     * Reports the platform, app version and OS version along with the install, hardware and
     * description fields. The response body is ignored and success passes null.
     */
    public void reportAppVersion(ResultHandler<Void> successHandler, ResultHandler<BaseError> errorHandler) {
        DisplayNamed url = new AppVersionUrl(getDeviceInfo());
        String urlString = url.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.SettingManagerImpl.checkAppVersion: URL: %s", urlString));
        Map<String, Object> payload = new HashMap();
        payload.put("deviceType", getDeviceInfo().getPlatform());
        payload.put("appVersion", getDeviceInfo().getAppVersion());
        payload.put("osVersion", getDeviceInfo().getOsVersion());
        payload.put("installId", getDeviceInfo().getInstallId());
        payload.put("hardwareId", getDeviceInfo().getHardwareId());
        payload.put("deviceDesc", getDeviceInfo().getDeviceDescription());
        // The push token is optional here too and is sent only when it is non-empty.
        if (!TextUtils.isEmpty(pushTokenProvider.getText()))
            payload.put("pushNotificationToken",pushTokenProvider.getText());
        Map<String, Object> requestParams = RequestCrypto.createEncryptedRequest(getCipher(), null, payload);
        HashMap<String,String> headers = new HashMap<>();
        getRequestService().sendStringRequest(HttpMethod.POST, urlString, requestParams, BodyType.JSON, headers,
                new StringCallback() {
                    @Override
                    public void onResponse(String response, Map<String,String> headers) {
                        successHandler.accept(null);
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(BaseError error, Map<String,String> headers) {
                        error.handle(url);
                        errorHandler.accept(error);
                    }
                });
    }

    /**
     * Receives the customer number from sign-in.
     */
    protected abstract void onLongKeyReceived(String customerSessionRsaKey);

    protected abstract void onDeviceTokenReceived(String deviceTokenId);

    protected abstract void onSessionKeyReceived(String sessionKey);
}
