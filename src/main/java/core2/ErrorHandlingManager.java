/*
 * Turns a failed request's BaseError into an alert dialog. handleError casts the host to
 * GeneralActivity, then branches on the error type. An OwletError may have its params decrypted to
 * get a CurrencyInfo, and unless isErrorHandled claims it, its text comes from buildErrorMessage.
 * Volley-wrapped server errors, JSON errors and no-connection errors map to fixed string
 * resources. The protected hooks return pass-through defaults so a subclass can suppress dialogs,
 * and both show methods build the same warning dialog with an OK button.
 */
package core2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;

import java.util.Map;

import org.json.JSONObject;

import app.balance.CurrencyInfo;
import app.bootstrap.AppBootstrap;
import app.huawei.api.RequestCrypto;
import app.error.BaseError;
import app.error.JsonError;
import app.error.OwletError;
import app.logging.Logger;
import networkerror.NoConnectionError;
import networkerror.ServerError;

public class ErrorHandlingManager{


    /**
     * The resource name is error_ plus the lowercased HTTP code, or error_ plus the raw code when
     * the HTTP code is the string -1. The tag appends that code and up to six characters of the
     * detail, or 000000 when the detail is empty. Example: HTTP code 404 with detail ABCDEFGH
     * gives the error_404 text, a new line, then [T-404-ABCDEF].
     */
    public String buildErrorMessage(OwletError error, Activity paramActivity){

       Logger.debug("getHttpCode"+error.getErrorCode().getHttpCode());

        StringResourceHelper stringResourceHelper;
        String code;
        if (!error.getErrorCode().getHttpCode().equals("-1")) {
            stringResourceHelper = new StringResourceHelper(paramActivity, "error_" + error.getErrorCode().getHttpCode().toLowerCase());
            code = error.getErrorCode().getHttpCode();
        } else {
            stringResourceHelper = new StringResourceHelper(paramActivity, "error_" + error.getErrorCodeRaw());
            code = error.getErrorCodeRaw();
        }
        Logger.debug("errorhandlingManager updateCardErrorResponse55error_" + error.getErrorCode().getHttpCode());
        // Without this default, an unknown code would resolve to an empty message.
        stringResourceHelper.setDefaultResource(R.string.unexpected_error);
        String substring;
        if (!TextUtils.isEmpty(error.getErrorDetail())) {
            substring = error.getErrorDetail().substring(0, Math.min(error.getErrorDetail().length(), 6));
        } else {
            substring = "000000";
        }
        return stringResourceHelper.getString() + "\n[T-" + code + "-" + substring + "]";
    }


    public void handleErrorFromFragment(BaseError paramBaseError, Fragment paramFragment, boolean paramBoolean) {
        handleError(paramBaseError, paramFragment, paramFragment.getActivity(), paramBoolean, null, null);
    }

    /**
     * Returning true suppresses the OwletError dialog; the default false lets every OwletError
     * that reaches this check show one.
     */
    protected boolean isErrorHandled(OwletError paramOwletError, CurrencyInfo paramCurrencyInfo) {
        return false;
    }


    /**
     * The boolean is passed to AlertDialogFragment.newInstance for whichever dialog is shown. The
     * host is cast to GeneralActivity before any branch runs, so a host of another Activity type
     * throws ClassCastException.
     */
    public void handleError(BaseError paramBaseError, Fragment paramFragment, Activity paramActivity, boolean paramBoolean, String paramString1, String paramString2) {
        GeneralActivity generalActivity;


        Gson gson = new Gson();
        Logger.debug("handlEError startLoginFlow00");
        if (paramFragment != null) {
            generalActivity = (GeneralActivity) paramFragment.getActivity();
        } else {
            generalActivity = (GeneralActivity) paramActivity;
        }

        if (shouldHandleError()) {
            if (paramBaseError instanceof OwletError) {
                OwletError owletError = (OwletError) paramBaseError;
                // This default object is what isErrorHandled receives when there are no params, or
                // when decryption or parsing fails.
                CurrencyInfo currencyInfo = new CurrencyInfo();
                if (owletError.getErrorParams() != null) {
                   Logger.debug("errorhandlingManager updateCardErrorResponse33" + owletError.getErrorParams().toString());

                    // Params are decrypted with the app's cache store, and only a result map that
                    // holds plainPayload is parsed further.
                    Map<String, String> returnResult = RequestCrypto.decryptResponse(AppBootstrap.getInstance().getCacheStore(), owletError.getErrorParams().toString());
                    if(returnResult.containsKey("plainPayload")){
                        try {

                            JSONObject plainJson = new JSONObject(returnResult.get("plainPayload"));
                            // A missing currency object makes optJSONObject return null and the
                            // toString call throw; the catch swallows that and malformed JSON
                            // alike.
                            currencyInfo = gson.fromJson(plainJson.optJSONObject("currency").toString(), CurrencyInfo.class);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
                if (!isErrorHandled(owletError, currencyInfo)) {
                    Logger.debug("errorhandlingManager updateCardErrorResponse44");
                    String str = buildErrorMessage(owletError, generalActivity);
                    Logger.debug("showErrorDialog");
                    showErrorDialog(generalActivity, str, paramBoolean);
                }
            } else if (paramBaseError instanceof ServerError) {
                Logger.debug("VolleyWrapperError");
                VolleyError volleyError = ((ServerError) paramBaseError).getVolleyError();
                // Timeout and auth failure are checked first; the remaining NetworkError subtypes,
                // which in Volley include its no-connection error, show no_connection.
                if (volleyError instanceof TimeoutError) {
                    Logger.debug("TimeoutError");
                    if (!isTimeoutHandled())
                        showErrorDialogResource(generalActivity, R.string.unexpected_error, paramBoolean);
                } else if (volleyError instanceof AuthFailureError) {
                    Logger.debug("AuthFailureError");
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null) {
                        int i = networkResponse.statusCode;
                        // Example: status 401 gives the unexpected_error text followed directly by
                        // [401].
                        String str = paramActivity.getString(R.string.unexpected_error) + "[" + i + "]";
                        showErrorDialog(generalActivity, str, paramBoolean);
                    } else {
                       showErrorDialogResource(generalActivity, R.string.unexpected_error, paramBoolean);
                    }
                } else if (volleyError instanceof NetworkError) {
                    Logger.debug("networkError");
                    if (!isNoConnectionHandled())
                        showErrorDialogResource(generalActivity, R.string.no_connection, paramBoolean);
                } else {
                    showErrorDialogResource(generalActivity, R.string.unexpected_error, paramBoolean);
                }
            } else if (paramBaseError instanceof JsonError) {
                showErrorDialogResource(generalActivity, R.string.unexpected_error, paramBoolean);
            } else if (paramBaseError instanceof NoConnectionError) {
                // This branch tests the networkerror package's NoConnectionError, which is a
                // different class from Volley's.
                if (!isNoConnectionHandled())
                    showErrorDialogResource(generalActivity, R.string.no_connection, paramBoolean);
            } else {
                showErrorDialogResource(generalActivity, R.string.unexpected_error, paramBoolean);
            }
        }


    }

    /**
     * Both connectivity hooks return false, so timeout and no-connection dialogs are shown unless
     * a subclass returns true.
     */
    protected boolean isTimeoutHandled() {
        return false;
    }

    protected boolean isNoConnectionHandled() {
        return false;
    }


    /**
     * Takes a string resource id; showErrorDialog below is the same except that it sets ready-made
     * text. Each one shows the fragment with its simple class name as the tag.
     */
    protected void showErrorDialogResource(GeneralActivity paramGeneralActivity, int paramInt, boolean paramBoolean) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(paramBoolean);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setIconResId(R.drawable.icn_warning_32);
        builder.setMessageResId(paramInt);
        builder.setPositiveLabelResId(R.string.generic_ok);
        alertDialogFragment.show(paramGeneralActivity.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    protected void showErrorDialog(GeneralActivity paramGeneralActivity, String paramString, boolean paramBoolean) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(paramBoolean);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setIconResId(R.drawable.icn_warning_32);
        builder.setMessageText(paramString);
        builder.setPositiveLabelResId(R.string.generic_ok);
        alertDialogFragment.show(paramGeneralActivity.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * Checked first in handleError; a subclass that returns false shows nothing for any error.
     */
    protected boolean shouldHandleError() {
        return true;
    }
}
