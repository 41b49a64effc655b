/*
 * Issues the settings calls: app compatibility, maintenance status, the SafetyNet nonce and
 * attestation check, and a PDF download, each through the configured RequestService. The
 * compatibility call posts a plain payload through RequestCrypto and reads a flag from the reply;
 * the other calls send plain parameters and either map the JSON response with Gson or pass the
 * bytes through. Except for the PDF download, a server error is handled against the request URL
 * before it reaches the caller's error handler. setDeviceInfo and setRequestService must be called
 * before any request, because both fields are used without null checks.
 */
package app.huawei.api;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.error.BaseError;
import crypto.CipherProvider;
import model.MaintenanceStatus;
import model.SafetyNetResult;
import settingurl.AppCompatibilityUrl;
import settingurl.MaintenanceUrl;
import settingurl.SafetyNetAttestUrl;
import settingurl.SafetyNetNonceUrl;
import app.json.JsonMapper;
import app.logging.Logger;
import webservice.BodyType;
import webservice.BytesCallback;
import webservice.ErrorCallback;
import webservice.HttpMethod;
import webservice.JsonCallback;
import webservice.ProgressCallback;
import webservice.RequestService;
import webservice.StringCallback;
import app.platform.DeviceInfo;
import app.platform.DisplayNamed;
import app.platform.ResultHandler;
import com.brabeto.androidsdk.model.settings.NonceData;

public class SettingRequests {
    private DeviceInfo deviceInfo;
    private RequestService requestService;
    private CipherProvider cipher;


    /**
     * Reports false whenever the plain payload is missing or is not valid JSON, because the parse
     * exception is caught and the default value stays; optBoolean also gives false when the key is
     * absent.
     */
    public void checkAppCompatibility(ResultHandler<Boolean> successHandler, ResultHandler<BaseError> errorHandler) {
        DisplayNamed url = new AppCompatibilityUrl(getDeviceInfo());
        String urlString = url.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.SettingManagerImpl.checkAppVersion: URL: %s", urlString));
        Map<String, Object> payload = new HashMap();
        payload.put("deviceModel", getDeviceInfo().getDeviceModel());
        Map<String, Object> requestParams = RequestCrypto.createEncryptedRequest(getCipher(), null, payload);
        HashMap<String,String> headers = new HashMap<>();
        getRequestService().sendStringRequest(HttpMethod.POST, urlString, requestParams, BodyType.JSON, headers,
                new StringCallback() {
            @Override
            public void onResponse(String response, Map<String,String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getCipher(), response);
                String plainPayloadObject = result.get("plainPayload");
                JSONObject jsobgetResult = null;
                boolean newAppVersion = false;
                try {
                    jsobgetResult = new JSONObject(plainPayloadObject);
                    newAppVersion = jsobgetResult.optBoolean("isCompatibleAppVersion");
                    jsobgetResult.optString("newAppVersion");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                successHandler.accept(newAppVersion);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String,String> headers) {
                error.handle(url);
                errorHandler.accept(error);
            }
        });
    }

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
     * Sends a GET with no parameters, and the whole JSON reply becomes the status object.
     */
    public void getMaintenanceStatus(ResultHandler<MaintenanceStatus> successHandler, ResultHandler<BaseError> errorHandler) {
        DisplayNamed url = new MaintenanceUrl(getDeviceInfo());
        String urlString = url.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.SettingManagerImpl.maintenance: URL: %s", urlString));
        HashMap<String, Object> requestParams = new HashMap<>();
        HashMap<String,String> headers = new HashMap<>();
        getRequestService().sendJsonRequest(HttpMethod.GET, urlString, requestParams, BodyType.URL, headers,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, Map<String,String> headers) {
                Gson gson = new Gson();
                // Any field absent from the JSON keeps its Java default in the mapped object.
                MaintenanceStatus maintenance = gson.fromJson(response.toString(), MaintenanceStatus.class);
                Logger.debug("maintenance="+maintenance.getStatus()+" "+maintenance.getMessage());
                successHandler.accept(maintenance);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String,String> headers) {
                error.handle(url);
                errorHandler.accept(error);
            }
        });
    }

    public void generateSafetyNetNonce(final ResultHandler<NonceData> successHandler, final ResultHandler<BaseError> errorHandler) {
        DisplayNamed url = new SafetyNetNonceUrl(getDeviceInfo());
        String urlString = url.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.SettingManagerImpl.safetynetGenerateNonce: URL: %s", urlString));
        HashMap<String, Object> requestParams = new HashMap<>();
        HashMap<String,String> headers = new HashMap<>();
        getRequestService().sendJsonRequest(HttpMethod.GET, urlString, requestParams, BodyType.URL, headers,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, Map<String,String> headers) {
                // Uses the shared Gson from JsonMapper, while the other calls here each build a
                // new Gson.
                NonceData nonceData =  JsonMapper.getGson().fromJson(response.toString(), NonceData.class);
                // The raw bytes are taken from the nonce text in the platform default charset; the
                // text is not decoded.
                nonceData.setRawBytes(nonceData.getNonce().getBytes());
                successHandler.accept(nonceData);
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
     * Example: the digests ["ab", "cd"] are sent as the single field "ab,cd". Both fields are sent
     * directly as request parameters, without RequestCrypto.
     */
    public void verifySafetyNetAttestation(String sas, List<String> apkCertificateDigestSha256, final ResultHandler<SafetyNetResult> successHandler, final ResultHandler<BaseError> errorHandler) {
        DisplayNamed url = new SafetyNetAttestUrl(getDeviceInfo());
        String urlString = url.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.SettingManagerImpl.SafetynetGenerateNonceMethod: URL: %s", urlString));

        Map<String, Object> payload = new HashMap<>();
        payload.put("signedAttestationStatement", sas);
        payload.put("apkCertificateDigestSha256",TextUtils.join(",", apkCertificateDigestSha256));

        HashMap<String,String> headers = new HashMap<>();
        getRequestService().sendJsonRequest(HttpMethod.POST, urlString, payload, BodyType.URL, headers,
                new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, Map<String,String> headers) {
                Gson gson = new Gson();
                SafetyNetResult result = gson.fromJson(response.toString(), SafetyNetResult.class);
                successHandler.accept(result);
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

    public void setRequestService(RequestService requestService) {
        this.requestService = requestService;
    }

    /**
     * The URL is used as passed, with an empty POST body, and progressCallback goes straight to
     * the service. Errors reach the handler without handle(url) being called.
     */
    public void downloadSettingPdf(String url, ProgressCallback progressCallback, final ResultHandler<byte[]> successHandler, final ResultHandler<BaseError> errorHandler) {
        String urlString = url;
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.SettingManagerImpl.settingPDFDownload: URL: %s", urlString));
        HashMap<String, Object> requestParams = new HashMap<>();
        HashMap<String,String> headers = new HashMap<>();
        getRequestService().sendDataRequest(HttpMethod.POST, urlString, requestParams, BodyType.URL, headers,  progressCallback,
                new BytesCallback() {
            @Override
            public void onResponse(byte[] response, Map<String,String> headers) {
                successHandler.accept(response);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String,String> headers) {
                Logger.debug("settingPDFDownload ErrorCallback");
                errorHandler.accept(error);
            }
        }   );
    }

}
