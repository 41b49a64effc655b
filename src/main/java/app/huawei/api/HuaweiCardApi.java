/*
 * Client for a remote card service covering card tokens, backups, payments, issuing, refunds,
 * history, pending actions and exchange rates for HUAWEI_PAY cards. Most request methods put
 * fields in a map, sometimes with a JSON body, seal them through RequestCrypto with the shared
 * CipherProvider, POST them via RequestService, then decrypt the reply and map its "plainPayload"
 * or "encryptedObject" entry before calling the success handler. Every error callback runs
 * error.handle with the call's endpoint, then passes the error on. The three collaborators come
 * only from setters and must be set before any request. Several methods only build Validator
 * settings for input fields.
 */
package app.huawei.api;

import crypto.CipherProvider;
import app.crypto.CurrencyRate;
import app.crypto.CustomerRefundInfo;
import app.crypto.DoPaymentResponse;
import app.crypto.ExchangeRateResponse;
import app.crypto.IssueSoResult;
import app.crypto.PendingActionCard;
import app.crypto.PendingActionCardList;
import app.crypto.PendingActionDetail;
import app.crypto.ProductListResponse;
import app.crypto.RefundInfoRequest;
import app.crypto.RefundTransfer;
import app.crypto.RequestSignature;
import app.crypto.SoHistory;
import app.crypto.SoHistoryResponse;
import app.crypto.SoInfoListResponse;
import app.crypto.SoInfoResponse;
import app.crypto.SoIssueHistory;
import app.crypto.TopupCreditcardHistory;
import app.crypto.UnAckedRequestResponse;
import app.crypto.UpdateCustomerRefundInfoResult;
import app.error.BaseError;
import app.huawei.api.endpoint.CancelIssueSoEndpoint;
import app.huawei.api.endpoint.CardHistoryEndpoint;
import app.huawei.api.endpoint.CardListEndpoint;
import app.huawei.api.endpoint.CardTokenEndpoint;
import app.huawei.api.endpoint.CreateTouristPaymentEndpoint;
import app.huawei.api.endpoint.CryptoOtpEndpoint;
import app.huawei.api.endpoint.CryptoOtpRetryEndpoint;
import app.huawei.api.endpoint.CustomerRefundInfoEndpoint;
import app.huawei.api.endpoint.DeleteCardEndpoint;
import app.huawei.api.endpoint.ExchangeRateListEndpoint;
import app.huawei.api.endpoint.HuaweiCardOperationEndpoint;
import app.huawei.api.endpoint.IssuePaymentEndpoint;
import app.huawei.api.endpoint.IssueSoEndpoint;
import app.huawei.api.endpoint.PendingActionsEndpoint;
import app.huawei.api.endpoint.ProductListEndpoint;
import app.huawei.api.endpoint.ReportSoClientLogEndpoint;
import app.huawei.api.endpoint.SoRefundInfoEndpoint;
import app.huawei.api.endpoint.SyncSoInfoEndpoint;
import app.huawei.api.endpoint.UpdateCardAliasEndpoint;
import app.huawei.api.endpoint.UpdateCustomerRefundInfoEndpoint;
import app.huawei.api.endpoint.VerifyCardTransferEndpoint;
import app.huawei.api.endpoint.BackupCardEndpoint;
import app.json.JsonMapper;
import app.logging.Logger;
import webservice.BodyType;
import webservice.ErrorCallback;
import webservice.HttpMethod;
import webservice.JsonCallback;
import webservice.RequestService;
import webservice.StringCallback;
import app.platform.DeviceInfo;
import app.platform.ResultHandler;
import app.validation.AmountFormatter;
import app.validation.Validator;
import app.validation.ValidatorFactory;

import com.google.gson.Gson;
import com.brabeto.androidsdk.model.card.CardType;
import com.brabeto.androidsdk.model.huawei.AavsStatus;
import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;
import com.brabeto.androidsdk.model.huawei.HuaweiGetRefundInfoResponse;
import com.brabeto.androidsdk.model.huawei.IssuePaymentResult;
import com.brabeto.androidsdk.model.huawei.OosStatus;
import com.brabeto.androidsdk.model.huawei.RefundType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiCardApi {

    /**
     * Server settings handed to every endpoint constructor; the endpoint's getDisplayName value is
     * then used as the request URL. Stays null until setServerConfig runs.
     */
    private DeviceInfo serverConfig;

    /**
     * One cipher context serves both directions: each createEncryptedRequest and each
     * decryptResponse here reads it through getEncryptionContext, and the response callbacks read
     * it when the reply arrives, so replacing it between a request and its reply changes which
     * context decrypts that reply.
     */
    private CipherProvider encryptionContext;

    /**
     * Transport for every call; all requests go through sendStringRequest except cancelIssueSo,
     * which uses sendJsonRequest.
     */
    private RequestService httpClient;

    /**
     * Writes one debug line per entry, tagging each key and value with the first argument; callers
     * pass either the URL or a short label such as "verifyCardTransfer", so that argument only
     * labels the line. An empty map writes nothing.
     */
    private void logParams(String url, Map<String, Object> parms) {
        for (Map.Entry<String, Object> entry : parms.entrySet()) {
            Logger.debug("url= " + url + " key=" + entry.getKey() + " value=" + entry.getValue());
        }
    }

    /**
     * Requests a card token for the given seId. The payment response only shapes the endpoint; the
     * POST body holds just the encrypted seId. The handler receives the "token" field of the
     * decrypted payload, or an empty string when the field is absent, because optString defaults
     * to "".
     */
    public void getCardToken(String seId, DoPaymentResponse doPaymentResponse, ResultHandler<String> handler, ResultHandler<BaseError> errorHandler) {
        CardTokenEndpoint endpoint = new CardTokenEndpoint(getServerConfig(), doPaymentResponse);
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        // The class tag in this format string is fixed text shared by several methods, so only the
        // URL tells these log lines apart.
        Logger.debug(String.format("com.brabeto.mobilecore.impl.CardManagerImpl.cards: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        parms.put("seId", seId);
        logParams(url, parms);
        // A null JSON body makes the parms map the only input to encryption; methods that need
        // nested data pass a JSONObject here instead.
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        // The callbacks run when the transport completes, so this method returns before either
        // handler is called and results arrive only through handler or errorHandler.
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                // The decrypted map is read by key; these methods read either "plainPayload" or
                // "encryptedObject", depending on the endpoint.
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String cardToken = "";
                try {
                    cardToken = new JSONObject(result.get("plainPayload")).optString("token");
                } catch (Exception e) {
                    // an unreadable payload leaves the token empty
                }
                handler.accept(cardToken);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                // Endpoint-specific handling runs first, so by the time errorHandler sees the
                // error, handle has already been applied to it with this endpoint.
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Asks the server to back up a card: cardId goes into the endpoint, while token, seId, mid,
     * partialCardNumber and checkDigit travel in the encrypted params. The reply is read as in
     * getCardToken, giving the "token" field or an empty string.
     */
    public void backupCard(String cardId, String token, String partialCardNumber, String checkDigit, AavsStatus aavsStatus, String seId, String mid, ResultHandler<String> handler, ResultHandler<BaseError> errorHandler) {
        BackupCardEndpoint endpoint = new BackupCardEndpoint(getServerConfig(), cardId);
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.CardManagerImpl.cards: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        parms.put("token", token);
        parms.put("seId", seId);
        parms.put("mid", mid);
        parms.put("partialCardNumber", partialCardNumber);
        parms.put("checkDigit", checkDigit);
        // A fixed label stands in for the URL, so these debug lines are tagged by operation name.
        logParams("prepareBackupCard plainParms", parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String plainPayload = result.get("plainPayload");
                String cardTokenId = "";
                try {
                    cardTokenId = new JSONObject(plainPayload).optString("token");
                } catch (Exception e) {
                    // an unreadable payload leaves the token empty
                }
                handler.accept(cardTokenId);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    public void setServerConfig(DeviceInfo serverConfig) {
        this.serverConfig = serverConfig;
    }

    public void setEncryptionContext(CipherProvider encryptionContext) {
        this.encryptionContext = encryptionContext;
    }

    public void setHttpClient(RequestService httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Syncs SO info for one card. seId goes in the params and the card goes in a nested body
     * {"idList":[{"cardId":...}]}, and both are sealed together. Unlike most calls here, the reply
     * is read from "encryptedObject".
     */
    public void syncSoInfo(String seId, String cardId, ResultHandler<SoInfoResponse> handler, ResultHandler<BaseError> errorHandler) {
        SyncSoInfoEndpoint endpoint = new SyncSoInfoEndpoint(getServerConfig());
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.HuaweiManagerImpl.syncSOInfo: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        parms.put("seId", seId);
        JSONObject jsonBody = new JSONObject();
        try {
            JSONObject cardObject = new JSONObject();
            cardObject.put("cardId", cardId);
            JSONArray cardList = new JSONArray();
            cardList.put(cardObject);
            // The array holds exactly one object, so the server always sees a one-card list.
            jsonBody.put("idList", cardList);
        } catch (Exception ex) {
        }
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), jsonBody, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(HttpMethod.POST, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String responseObjectString = result.get("encryptedObject");
                Logger.debug("responseobjectString=" + responseObjectString);
                Gson gson = new Gson();
                // Gson returns null for a null string, so a reply without "encryptedObject"
                // reaches the handler as null rather than as an empty SoInfoResponse.
                SoInfoResponse getSoInfoResult = gson.fromJson(responseObjectString, SoInfoResponse.class);
                handler.accept(getSoInfoResult);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Asks for cards of type HUAWEI_PAY only; the one-element cardTypeList is the sole request
     * field, and the decrypted payload maps to UnAckedRequestResponse.
     */
    public void getSupportedCardTypes(ResultHandler<UnAckedRequestResponse> handler, ResultHandler<BaseError> errorHandler) {
        CardListEndpoint endpoint = new CardListEndpoint(getServerConfig());
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.CardManagerImpl.cards: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        final List<String> cardTypeList = new ArrayList<>();
        cardTypeList.add("HUAWEI_PAY");
        parms.put("cardTypeList", cardTypeList);
        logParams(url, parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                Gson gson = new Gson();
                UnAckedRequestResponse cardAccountList = gson.fromJson(result.get("plainPayload"), UnAckedRequestResponse.class);
                handler.accept(cardAccountList);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Renames a card and sets its notification flag; the card id goes into the endpoint, and alias
     * and allowNotification travel encrypted with cardType and a one-element
     * responseCardTypeFilter, both HUAWEI_PAY. Unlike its neighbours it calls no logParams, so its
     * params never reach the debug log.
     */
    public void updateCardAlias(String cardId, String alias, boolean allowNotification, ResultHandler<SoInfoListResponse> handler, ResultHandler<BaseError> errorHandler) {
        UpdateCardAliasEndpoint endpoint = new UpdateCardAliasEndpoint(getServerConfig(), cardId);
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.HuaweiManagerImpl.syncSOInfo: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        parms.put("alias", alias);
        // allowNotification is autoboxed to Boolean in the Object-valued map, so it reaches
        // encryption as a boolean, not as text.
        parms.put("allowNotification", allowNotification);
        final List<String> cardTypeList = new ArrayList<>();
        cardTypeList.add("HUAWEI_PAY");
        parms.put("responseCardTypeFilter", cardTypeList);
        parms.put("cardType", "HUAWEI_PAY");
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(HttpMethod.POST, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String responseObjectString = result.get("plainPayload");
                Logger.debug("responseobjectString=" + responseObjectString);
                Gson gson = new Gson();
                SoInfoListResponse soInfoListResponse = gson.fromJson(responseObjectString, SoInfoListResponse.class);
                handler.accept(soInfoListResponse);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * seId travels as a param while customerName and emailAddress go into the JSON body;
     * createEncryptedRequest receives both and the reply maps to UpdateCustomerRefundInfoResult.
     */
    public void updateCustomerRefundInfo(String cardId, String seId, String customerName, String emailAddress, ResultHandler<UpdateCustomerRefundInfoResult> handler, ResultHandler<BaseError> errorHandler) {
        UpdateCustomerRefundInfoEndpoint endpoint = new UpdateCustomerRefundInfoEndpoint(getServerConfig(), cardId);
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.HuaweiManagerImpl.updateCustomerRefundInfo: URL: %s", url));
        Map<String, Object> parms = new HashMap<>();
        parms.put("seId", seId);
        logParams(url, parms);
        // org.json's put with a null value removes the key, so a null name or email is simply
        // absent from the body rather than sent as null.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("customerName", customerName);
            jsonBody.put("emailAddress", emailAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), jsonBody, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                Gson gson = new Gson();
                UpdateCustomerRefundInfoResult confirmCustomerRefundInfoResult = gson.fromJson(result.get("plainPayload"), UpdateCustomerRefundInfoResult.class);
                handler.accept(confirmCustomerRefundInfoResult);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Both seId and cardLogicalDataB64String go into the encrypted params, and the decrypted
     * payload maps to RefundTransfer.
     */
    public void verifyCardTransfer(String seId, String cardLogicalDataB64String, ResultHandler<RefundTransfer> handler, ResultHandler<BaseError> errorHandler) {
        VerifyCardTransferEndpoint endpoint = new VerifyCardTransferEndpoint(getServerConfig());
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.CardManagerImpl.cards: URL: %s", url));
        Map<String, Object> parms = new HashMap<>();
        parms.put("seId", seId);
        parms.put("cardLogicalDataB64String", cardLogicalDataB64String);
        logParams("verifyCardTransfer", parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                Gson gson = new Gson();
                RefundTransfer refundTransfer = gson.fromJson(result.get("plainPayload"), RefundTransfer.class);
                handler.accept(refundTransfer);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Deletes the card named in the endpoint. The empty parms map is sent as it is, without
     * RequestCrypto, and the response body is ignored; success is reported by
     * handler.accept(null).
     */
    public void deleteCard(String cardId, ResultHandler<Void> handler, ResultHandler<BaseError> errorHandler) {
        DeleteCardEndpoint endpoint = new DeleteCardEndpoint(getServerConfig(), cardId);
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.CardManagerImpl.cards: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, parms, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                handler.accept(null);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Cancels the issue request named by issueRequestId. It is the only call here that uses
     * sendJsonRequest; the JSONObject reply is never read or decrypted, and the handler gets null
     * on success.
     */
    public void cancelIssueSo(String issueRequestId, ResultHandler<Void> handler, ResultHandler<BaseError> errorHandler) {
        CancelIssueSoEndpoint endpoint = new CancelIssueSoEndpoint(getServerConfig(), issueRequestId);
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.HuaweiManagerImpl.cancelIssueSo: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendJsonRequest(HttpMethod.POST, url, parms, BodyType.JSON, headers, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, Map<String, String> headers) {
                handler.accept(null);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * cardId picks the endpoint while seId and mid are encrypted; the decrypted payload maps to
     * IssueSoResult.
     */
    public void cryptoOtp(String seId, String mid, String cardId, ResultHandler<IssueSoResult> handler, ResultHandler<BaseError> errorHandler) {
        CryptoOtpEndpoint endpoint = new CryptoOtpEndpoint(getServerConfig(), cardId);
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.CardManagerImpl.cards: URL: %s", url));
        Map<String, Object> parms = new HashMap<>();
        parms.put("seId", seId);
        parms.put("mid", mid);
        logParams("cryptoOTP", parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String plainPayload = result.get("plainPayload");
                Gson gson = new Gson();
                IssueSoResult issueSoResult = gson.fromJson(plainPayload, IssueSoResult.class);
                handler.accept(issueSoResult);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * The retry call sends only seId, with no mid, and maps its reply to the same IssueSoResult.
     * Its arguments come cardId first, then seId, unlike cryptoOtp, which takes seId, mid, cardId.
     */
    public void cryptoOtpRetry(String cardId, String seId, ResultHandler<IssueSoResult> handler, ResultHandler<BaseError> errorHandler) {
        CryptoOtpRetryEndpoint endpoint = new CryptoOtpRetryEndpoint(getServerConfig(), cardId);
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.CardManagerImpl.cards: URL: %s", url));
        Map<String, Object> parms = new HashMap<>();
        parms.put("seId", seId);
        logParams("cryptoOTPRetry", parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String plainPayload = result.get("plainPayload");
                Gson gson = new Gson();
                IssueSoResult issueSoResult = gson.fromJson(plainPayload, IssueSoResult.class);
                handler.accept(issueSoResult);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Creates a tourist payment: cardId picks the endpoint, and both amounts, currency, seId and
     * the fixed paymentMethod "TOURIST_HUAWEI_PAY" are encrypted. Both amounts must be non-null,
     * because toPlainString is called on them before anything is sent.
     */
    public void createTouristPayment(String cardId, BigDecimal HKDALi, BigDecimal fcyAmount, String seId, String currency, ResultHandler<DoPaymentResponse> handler, ResultHandler<BaseError> errorHandler) {
        CreateTouristPaymentEndpoint endpoint = new CreateTouristPaymentEndpoint(getServerConfig(), cardId);
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.impl.CardManagerImpl.cards: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        // toPlainString writes a BigDecimal of 1E+2 as "100", where toString would give "1E+2".
        parms.put("hkdAmount", HKDALi.toPlainString());
        parms.put("fcyAmount", fcyAmount.toPlainString());
        parms.put("currency", currency);
        parms.put("paymentMethod", "TOURIST_HUAWEI_PAY");
        parms.put("seId", seId);
        logParams(url, parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(HttpMethod.POST, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                Gson gson = new Gson();
                DoPaymentResponse doPaymentResponse = gson.fromJson(result.get("plainPayload"), DoPaymentResponse.class);
                handler.accept(doPaymentResponse);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Single-digit required validator, the same as createOptions(true).
     */
    public Validator getDefaultOptions() {
        return createOptions(true);
    }

    /**
     * Builds a numeric validator capped at one character. With required true it also demands
     * exactly one character, so "" fails; with false only the cap and the numeric rule are set,
     * leaving required at the value a new Validator starts with.
     */
    public Validator createOptions(boolean required) {
        Validator options = new Validator();
        if (required) {
            options.setRequired(true);
            options.setExactLength(1);
        }
        options.setMaxLength(1);
        options.setNumeric(true);
        return options;
    }

    /**
     * Five-digit numeric settings; unlike createOptions it starts from ValidatorFactory.create()
     * and never sets required, so that flag keeps the factory's value.
     */
    public Validator createCompactOptions() {
        Validator options = ValidatorFactory.create();
        options.setExactLength(5);
        options.setMaxLength(5);
        options.setNumeric(true);
        return options;
    }

    /**
     * Returns the field as set; null until setServerConfig runs. Each request method reads it
     * once, when building its endpoint.
     */
    public DeviceInfo getServerConfig() {
        return serverConfig;
    }

    /**
     * Read both when sealing a request and again inside the response callback, so the value at
     * reply time is the one that decrypts.
     */
    public CipherProvider getEncryptionContext() {
        return encryptionContext;
    }

    /**
     * Fetches refund contact info: cardId goes into the endpoint and seId into the encrypted
     * params. Like syncSoInfo, it reads the reply from "encryptedObject".
     */
    public void getCustomerRefundInfo(String cardId, String seId, ResultHandler<CustomerRefundInfo> handler, ResultHandler<BaseError> errorHandler) {
        CustomerRefundInfoEndpoint endpoint = new CustomerRefundInfoEndpoint(getServerConfig(), cardId);
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.HuaweiManagerImpl.getCustomerRefundInfo: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        parms.put("seId", seId);
        logParams(url, parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                // Every decrypted entry, including the whole payload text, is written at debug
                // level before mapping.
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    Logger.debug("url= "+url+" key="+entry.getKey()+" value="+entry.getValue());
                }
                String responseObject = result.get("encryptedObject");
                Gson gson = new Gson();
                CustomerRefundInfo getCustomerRefundInfoResult = gson.fromJson(responseObject, CustomerRefundInfo.class);
                Logger.debug("getCustomerRefundInfoResult"+getCustomerRefundInfoResult);
                handler.accept(getCustomerRefundInfoResult);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Requests rates for CNY, MOP and SGD, then indexes each returned rate by its currency in the
     * response's exchange-rate map, so callers can look a rate up without scanning the list.
     */
    public void getExchangeRateList(ResultHandler<ExchangeRateResponse> handler, ResultHandler<BaseError> errorHandler) {
        ExchangeRateListEndpoint endpoint = new ExchangeRateListEndpoint(getServerConfig());
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.HuaweiManagerImpl.getExchangeRateList: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        List<String> currencyCodeList = new ArrayList<>();
        currencyCodeList.add("CNY");
        currencyCodeList.add("MOP");
        currencyCodeList.add("SGD");
        parms.put("currencyCodeList", currencyCodeList);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        // Tagged "issueSO" and run after encryption has already used the map, so this logging has
        // no effect on what is sent.
        logParams("issueSO", parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(HttpMethod.POST, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String plainPayload = result.get("plainPayload");
                Gson gson = new Gson();
                ExchangeRateResponse exchangeRateResponse = gson.fromJson(plainPayload, ExchangeRateResponse.class);
                // getExchangeRateList must return a non-null list and getExchangeRateMap a
                // writable map, as the loop calls size and put on them. A list holding a CNY rate
                // and an SGD rate leaves the map with keys "CNY" and "SGD".
                List<CurrencyRate> currencyRateList = exchangeRateResponse.getExchangeRateList();
                for (int i = 0; i < currencyRateList.size(); i++) {
                    exchangeRateResponse.getExchangeRateMap().put(currencyRateList.get(i).getCurrency(), currencyRateList.get(i));
                }

                handler.accept(exchangeRateResponse);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Validator for amounts of up to six characters with at most one decimal digit: "12.5", "0.5"
     * and "7" match the pattern, while "12.34" and "05" do not. The pattern also accepts an empty
     * string, ".5" and a bare "12.".
     */
    public Validator createAmountValidator() {
        Validator validator = ValidatorFactory.create();
        validator.setMaxLength(6);
        validator.setRegex("^(0\\.\\d{0,1}|(|[1-9]\\d*)(\\.?\\d{0,1})?)$");
        return validator;
    }

    /**
     * Fetches pending actions for one card, filtered to REFUND_PICKUP, OCTOPUS_DOLLAR_REFUND and
     * OCTOPUS_DOLLAR_BONUS and localised by language. The reply is parsed by hand so each card's
     * details can be split into two lists by type.
     */
    public void getPendingActions(String cardId, String language, ResultHandler<PendingActionCardList> handler, ResultHandler<BaseError> errorHandler) {
        PendingActionsEndpoint endpoint = new PendingActionsEndpoint(getServerConfig());
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.HuaweiManagerImpl.getSOHistory: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        List<String> pendingActionTypeFilter = new ArrayList<>();
        pendingActionTypeFilter.add(RefundType.REFUND_PICKUP.name());
        pendingActionTypeFilter.add(RefundType.OCTOPUS_DOLLAR_REFUND.name());
        pendingActionTypeFilter.add(RefundType.OCTOPUS_DOLLAR_BONUS.name());
        parms.put("pendingActionTypeFilter", pendingActionTypeFilter);
        parms.put("language", language);
        List<String> cardIdList = new ArrayList<>();
        cardIdList.add(cardId);
        parms.put("cardIdList", cardIdList);
        logParams(url, parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                Gson gson = new Gson();
                // Created before parsing so the handler always receives a list; if a JSONException
                // stops parsing, cards added so far are kept and the rest are lost.
                PendingActionCardList pendingActionCardList = new PendingActionCardList();
                try {
                    JSONObject jsonObject = new JSONObject(result.get("plainPayload"));
                    JSONArray pendingActionListArray = jsonObject.optJSONArray("pendingActionList");
                    for (int i = 0; i < pendingActionListArray.length(); i++) {
                        PendingActionCard pendingActionCard = new PendingActionCard();
                        JSONObject pendingActionCardObject = pendingActionListArray.optJSONObject(i);
                        pendingActionCard.setCardId(pendingActionCardObject.optString("cardId"));
                        // optInt yields 0 when a count is missing or not numeric.
                        pendingActionCard.setRefundCardCount(pendingActionCardObject.optInt("refundCardCount"));
                        pendingActionCard.setOctopusDollarCount(pendingActionCardObject.optInt("octopusDollarCount"));
                        JSONArray detailListJsonArray = pendingActionCardObject.optJSONArray("detailList");
                        for (int j = 0; j < detailListJsonArray.length(); j++) {
                            JSONObject pendingActionDetailObject = detailListJsonArray.optJSONObject(j);
                            // valueOf needs the exact constant name found in "pendingActionType".
                            RefundType pendingActionType = RefundType.valueOf(pendingActionDetailObject.optString("pendingActionType"));
                            // REFUND_PICKUP details go to the proactive-refund list, both dollar
                            // types go to the dollar list, and any other RefundType constant is
                            // dropped. Details typed REFUND_PICKUP, OCTOPUS_DOLLAR_BONUS and
                            // OCTOPUS_DOLLAR_REFUND give one proactive entry and two dollar
                            // entries.
                            if (pendingActionType == RefundType.REFUND_PICKUP) {
                                PendingActionDetail refundDetail = gson.fromJson(pendingActionDetailObject.toString(), PendingActionDetail.class);
                                pendingActionCard.getProactiveRefundList().add(refundDetail);
                            } else if (pendingActionType == RefundType.OCTOPUS_DOLLAR_REFUND || pendingActionType == RefundType.OCTOPUS_DOLLAR_BONUS) {
                                PendingActionDetail dollarDetail = gson.fromJson(pendingActionDetailObject.toString(), PendingActionDetail.class);
                                pendingActionCard.getDollarList().add(dollarDetail);
                            }
                        }
                        // A card is added only after all its details are sorted, so when parsing
                        // stops inside its details it is left out whole.
                        pendingActionCardList.getCardList().add(pendingActionCard);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.accept(pendingActionCardList);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }


    /**
     * Sends the empty params without encryption, yet still decrypts the reply, mapping
     * "plainPayload" to ProductListResponse.
     */
    public void getProductList(ResultHandler<ProductListResponse> handler, ResultHandler<BaseError> errorHandler) {
        ProductListEndpoint endpoint = new ProductListEndpoint(getServerConfig());
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.HuaweiManagerImpl.getProductList: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(HttpMethod.POST, url, parms, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String plainPayload = result.get("plainPayload");
                Gson gson = new Gson();
                ProductListResponse productListResponse = gson.fromJson(plainPayload, ProductListResponse.class);
                handler.accept(productListResponse);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    public Validator createEmailValidator() {
        Validator v = new Validator();
        v.setRegex("^[a-z0-9_+-.]+@([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.)+([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?)$");
        v.setMaxLength(100);
        v.setRequired(false);
        return v;
    }

    /**
     * Optional name validator of up to 64 characters: the text must start and end with a letter
     * and hold at least two letters, with spaces, commas, apostrophes, hyphens and dots allowed
     * between. "O'Neil" and "Ng" fit; "A" and "Li." do not.
     */
    public Validator createNameValidator() {
        Validator v = new Validator();
        v.setRegex("^[a-zA-Z]+[a-zA-Z ,'\\-\\.]*[a-zA-Z]+$");
        v.setMaxLength(64);
        v.setRequired(false);
        return v;
    }

    /**
     * Optional, letters only, up to 64 characters; no spaces or punctuation, so "abcd" fits while
     * "ab cd" fails.
     */
    public Validator createAlphaValidator() {
        Validator v = new Validator();
        v.setRegex("^[a-zA-Z]+$");
        v.setRequired(false);
        v.setMaxLength(64);
        return v;
    }

    /**
     * Fetches one card's history and reshapes it: each history entry keeps its card id, card type
     * and optional issue history, and its top-up records are split by status into unconfirmed and
     * failed lists.
     */
    public void getCardHistory(String seId, String cardId, ResultHandler<SoHistoryResponse> handler, ResultHandler<BaseError> errorHandler) {
        CardHistoryEndpoint endpoint = new CardHistoryEndpoint(getServerConfig());
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.HuaweiManagerImpl.getSOHistory: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        parms.put("seId", seId);
        logParams(url, parms);
        JSONObject jsonBody = new JSONObject();
        try {
            JSONArray cardList = new JSONArray();
            JSONObject card = new JSONObject();
            card.put("cardId", cardId);
            card.put("cardType", CardType.HUAWEI_PAY);
            cardList.put(card);
            jsonBody.put("idList", cardList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), jsonBody, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                // Created before parsing and handed over even on failure; setSoHistoryList runs
                // only after the whole array is read, so any exception inside leaves the list at
                // the response's default rather than partly filled.
                SoHistoryResponse soHistoryResponse = new SoHistoryResponse();
                try {
                    JSONObject jsonObject = new JSONObject(result.get("plainPayload"));
                    JSONArray historyListJsonArray = jsonObject.optJSONArray("historyList");
                    List<SoHistory> responseList = new ArrayList<>();
                    for (int i = 0; i < historyListJsonArray.length(); i++) {
                        JSONObject historyObject = historyListJsonArray.optJSONObject(i);
                        SoHistory soHistory = new SoHistory();
                        soHistory.setCardId(historyObject.optString("cardId"));
                        CardType cardType = CardType.parse(historyObject.optString("cardType"));
                        soHistory.setCardType(cardType);

                        JSONObject soIssueObject = historyObject.optJSONObject("soIssueHistory");
                        // Issue history is optional: when "soIssueHistory" is missing,
                        // optJSONObject returns null and the setter is skipped.
                        if (soIssueObject != null) {
                            SoIssueHistory soIssueHistory = new Gson().fromJson(soIssueObject.toString(), SoIssueHistory.class);
                            soHistory.setSoIssueHistory(soIssueHistory);
                        }
                        JSONArray topupArray = historyObject.optJSONArray("topupHwpayHistoryList");
                        List<TopupCreditcardHistory> unConfirmedList = new ArrayList<>();
                        List<TopupCreditcardHistory> failedList = new ArrayList<>();
                        for (int j = 0; j < topupArray.length(); j++) {
                            JSONObject topupHwpayHistory = topupArray.optJSONObject(j);
                            TopupCreditcardHistory oosHistory = new Gson().fromJson(topupHwpayHistory.toString(), TopupCreditcardHistory.class);
                            // OOS_UNCONFIRMED goes to the unconfirmed list, FAIL and
                            // OOS_UUID_EXPIRED go to the failed list, and every other status is
                            // left out. Statuses OOS_UNCONFIRMED, FAIL and OOS_UUID_EXPIRED give
                            // one unconfirmed and two failed entries.
                            if (oosHistory.getStatus() == OosStatus.OOS_UNCONFIRMED) {
                                unConfirmedList.add(oosHistory);
                            } else if (oosHistory.getStatus() == OosStatus.FAIL || oosHistory.getStatus() == OosStatus.OOS_UUID_EXPIRED) {
                                failedList.add(oosHistory);
                            }
                        }
                        // Both lists are always set, possibly empty, so a card with no matching
                        // top-ups gets empty lists rather than null.
                        soHistory.setUnconfirmedTopupHistory(unConfirmedList);
                        soHistory.setFailedTopupHistory(failedList);
                        responseList.add(soHistory);
                    }
                    soHistoryResponse.setSoHistoryList(responseList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.accept(soHistoryResponse);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Asks for refund figures: the whole request shapes the endpoint, and its hkdCurrentRv,
     * formatted by AmountFormatter, and seId are encrypted. The reply maps to
     * HuaweiGetRefundInfoResponse.
     */
    public void getSoRefundInfo(RefundInfoRequest refundInfoRequest, ResultHandler<HuaweiGetRefundInfoResponse> handler, ResultHandler<BaseError> errorHandler) {
        SoRefundInfoEndpoint endpoint = new SoRefundInfoEndpoint(getServerConfig(), refundInfoRequest);
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.CopperManagerImpl.getSoRefundInfo: URL: %s", url));
        Map<String, Object> parms = new HashMap<>();
        parms.put("hkdCurrentRv", AmountFormatter.format(refundInfoRequest.getHkdCurrentRv()));
        parms.put("seId", refundInfoRequest.getSeId());
        logParams("getSoRefundInfo", parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(HttpMethod.POST, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String plainPayload = result.get("plainPayload");
                Gson gson = new Gson();
                HuaweiGetRefundInfoResponse huaweiGetRefundInfoResponse = gson.fromJson(plainPayload, HuaweiGetRefundInfoResponse.class);
                handler.accept(huaweiGetRefundInfoResponse);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Returns the transport as set; null until setHttpClient runs.
     */
    public RequestService getHttpClient() {
        return httpClient;
    }

    /**
     * Runs one card operation: getOperationType decides which params go out, the refund email
     * always travels in the JSON body, and the reply maps to RequestSignature. A type with no case
     * below adds no params, and a null type throws from the switch.
     */
    public void huaweiCardOperation(HuaweiCardOperationRequest request, String omaConfig, ResultHandler<RequestSignature> handler, ResultHandler<BaseError> errorHandler) {
        HuaweiCardOperationEndpoint endpoint = new HuaweiCardOperationEndpoint(getServerConfig(), request);
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.impl.HuaweiManagerImpl.huaweiCardOperation: URL: %s", url));
        Map<String, Object> parms = new HashMap<>();
        switch (request.getOperationType()) {
            // Top-up sends seId, token, omaConfig, both amounts, currency and deviceAckRequired
            // false, plus originalUuid only when it is non-null.
            case TOPUP_HWPAY_SO:
                parms.put("seId", request.getSeId());
                parms.put("token", request.getToken());
                parms.put("omaConfig", omaConfig);
                parms.put("deviceAckRequired", false);
                // toPlainString keeps both amounts out of exponent form.
                parms.put("hkdAmount", request.getHkdAmount().toPlainString());
                parms.put("fcyAmount", request.getFcyAmount().toPlainString());
                parms.put("currency", request.getCurrency());
                if (request.getOriginalUuid() != null) {
                    parms.put("originalUuid", request.getOriginalUuid());
                }
                break;
            // Enquiry needs only omaConfig, with deviceAckRequired false.
            case ENQUIRY_SO:
                parms.put("omaConfig", omaConfig);
                parms.put("deviceAckRequired", false);
                break;
            // The only case that sets deviceAckRequired to true. It also sends card and refund
            // data, needs non-null refundable amount and fee for toPlainString, and puts
            // originalUuid even when it is null, which HashMap allows.
            case DELETE_IMM_REFUND_SO:
                parms.put("omaConfig", omaConfig);
                parms.put("deviceAckRequired", true);
                parms.put("cplc", request.getClpc());
                parms.put("appId", request.getAppId());
                parms.put("hkdCurrentRv", request.getCurrentRV());
                parms.put("fcyAmount", request.getRefundableAmount().toPlainString());
                parms.put("fcyFee", request.getRefundFee().toPlainString());
                parms.put("currency", request.getCurrency());
                parms.put("refundChannel", request.getHuaweiRefundChannel().name());
                parms.put("seId", request.getSeId());
                parms.put("originalUuid", request.getOriginalUuid());
                break;
            // Sends omaConfig and token and leaves deviceAckRequired out of the map entirely.
            case OCTOPUS_DOLLAR_SO:
                parms.put("omaConfig", omaConfig);
                parms.put("token", request.getToken());
                break;
            // Proactive refund sends omaConfig alone.
            case PROACTIVE_REFUND_SO:
                parms.put("omaConfig", omaConfig);
                break;
        }
        logParams(url, parms);
        JSONObject jsonBody = new JSONObject();
        try {
            // Added for every operation type; a null email removes the key and leaves the body
            // empty.
            jsonBody.put("refundEmail", request.getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), jsonBody, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(HttpMethod.POST, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String plainPayload = result.get("plainPayload");
                Gson gson = new Gson();
                RequestSignature requestSignature = gson.fromJson(plainPayload, RequestSignature.class);
                handler.accept(requestSignature);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Uploads soClientLog for a card; the reply maps to HuaweiCardOperationResult through the
     * shared JsonMapper Gson rather than a fresh Gson.
     */
    public void reportSoClientLog(String cardId, String soClientLog, ResultHandler<HuaweiCardOperationResult> handler, ResultHandler<BaseError> errorHandler) {
        ReportSoClientLogEndpoint endpoint = new ReportSoClientLogEndpoint(getServerConfig(), cardId);
        final String url = endpoint.getDisplayName();
        final HttpMethod method = HttpMethod.POST;
        Logger.debug(String.format("com.brabeto.mobilecore.impl.CardManagerImpl.cards: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        parms.put("soClientLog", soClientLog);
        logParams(url, parms);
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(method, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String responseObjectString = result.get("plainPayload");
                HuaweiCardOperationResult huaweiCardOperationResult = JsonMapper.getGson().fromJson(responseObjectString, HuaweiCardOperationResult.class);
                // The payload is parsed a second time so oosResult holds the nested object's JSON
                // text. If "oosResult" is missing, optJSONObject gives null, toString throws, and
                // the catch keeps whatever Gson mapped.
                try {
                    JSONObject resultObject = new JSONObject(responseObjectString);
                    JSONObject oosResultObject = resultObject.optJSONObject("oosResult");
                    Logger.debug("oosResult.toString()=" + oosResultObject.toString());
                    huaweiCardOperationResult.setOosResult(oosResultObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.debug("huaweiCardOperationResult=" + huaweiCardOperationResult);
                handler.accept(huaweiCardOperationResult);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }


    /**
     * Starts a tourist payment for a product: productId, hkdAmount and fcyAmount are added only
     * when non-null, while currency, seId and paymentMethod "TOURIST_HUAWEI_PAY" are always sent.
     * A call with productId 3 and a null fcyAmount sends five fields instead of six.
     */
    public void issuePayment(Integer productId, BigDecimal hkdAmount, BigDecimal fcyAmount, String currency, String seId, ResultHandler<IssuePaymentResult> handler, ResultHandler<BaseError> errorHandler) {
        IssuePaymentEndpoint endpoint = new IssuePaymentEndpoint(getServerConfig());
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.HuaweiManagerImpl.issuePayment: URL: %s", url));
        Map<String, Object> encryptionFields = new HashMap<>();
        if (productId != null)
            encryptionFields.put("productId", productId);
        if(hkdAmount !=null)
            encryptionFields.put("hkdAmount",AmountFormatter.format(hkdAmount));
        if(fcyAmount !=null)
            encryptionFields.put("fcyAmount",fcyAmount);
        encryptionFields.put("currency",currency);
        encryptionFields.put("seId",seId);
        encryptionFields.put("paymentMethod","TOURIST_HUAWEI_PAY");
        Map<String, Object> encryptedRequest = RequestCrypto.createEncryptedRequest(getEncryptionContext(), null, encryptionFields);
        logParams("issuePayment", encryptionFields);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(HttpMethod.POST, url, encryptedRequest, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                String plainPayload = result.get("plainPayload");
                Gson gson = new Gson();
                IssuePaymentResult issuePaymentResult = gson.fromJson(plainPayload, IssuePaymentResult.class);
                handler.accept(issuePaymentResult);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }

    /**
     * Issues the SO for a payment: paymentRequestId only shapes the endpoint, the empty params go
     * out without encryption, and the reply is decrypted and mapped to IssueSoResult.
     */
    public void issueSo(String paymentRequestId, ResultHandler<IssueSoResult> handler, ResultHandler<BaseError> errorHandler) {
        IssueSoEndpoint endpoint = new IssueSoEndpoint(getServerConfig(), paymentRequestId);
        final String url = endpoint.getDisplayName();
        Logger.debug(String.format("com.brabeto.mobilecore.model.impl.HuaweiManagerImpl.issueSo: URL: %s", url));
        final Map<String, Object> parms = new HashMap<>();
        // The map is empty at this point, so this call writes no log lines.
        logParams("issueSO", parms);
        final Map<String, String> headers = new HashMap<>();
        getHttpClient().sendStringRequest(HttpMethod.POST, url, parms, BodyType.JSON, headers, new StringCallback() {
            @Override
            public void onResponse(String response, Map<String, String> headers) {
                Map<String, String> result = RequestCrypto.decryptResponse(getEncryptionContext(), response);
                Gson gson = new Gson();
                IssueSoResult issueSoResult = gson.fromJson(result.get("plainPayload"), IssueSoResult.class);
                handler.accept(issueSoResult);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(BaseError error, Map<String, String> headers) {
                error.handle(endpoint);
                errorHandler.accept(error);
            }
        });
    }
}
