/*
 * Observes OperationResult values from a tap view model's result LiveData and turns each result
 * code into at most one callback. A TapCallback is always required, and each constructor adds at
 * most one optional listener. Codes that have an optional handler use it when it is set and
 * otherwise fall back to viewListener.onGenericError with the result's message and status code. A
 * few codes call the registration listener without that fallback, and the pass codes cast it to
 * PassCallback, so observers for those flows must be built with a matching listener.
 */
package app.nfc;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.model2.Transaction;
import app.result.JsonCardRecord;

public class TapResultObserver implements Observer<OperationResult> {

    /**
     * Required; it receives the basic outcomes and every fallback.
     */
    private TapCardViewModel.TapCallback viewListener;
    /**
     * Handles the registration codes; for the pass codes it must also implement PassCallback.
     */
    private TapCardViewModel.RegistrationCallback registrationListener;
    private TapCardViewModel.ErrorCallback retryListener;
    /**
     * Consulted for INCOMPLETE after registrationListener, and for the AAVS codes and
     * TOO_MANY_FAIL_ATTEMPT.
     */
    private TapCardViewModel.AavsCallback aavsListener;
    /**
     * Receives the data of a BAYMAX result.
     */
    private TapCardViewModel.CompleteCallback baymaxListener;
    /**
     * Receives the data of an ALREADY_SUCCESS_BLOCK_CARD result.
     */
    private TapCardViewModel.ValueCallback successBlockListener;

    /**
     * With only the view listener, every code that has an optional handler goes to onGenericError.
     */
    public TapResultObserver(TapCardViewModel.TapCallback viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Needed for flows that can yield REGISTRATION_IN_PROGRESS, ALREADY_SUCCESS_BY_OEPAY or the
     * pass codes, since those branches call this listener directly.
     */
    public TapResultObserver(TapCardViewModel.TapCallback viewListener, TapCardViewModel.RegistrationCallback registrationListener) {
        this.viewListener = viewListener;
        this.registrationListener = registrationListener;
    }

    public TapResultObserver(TapCardViewModel.TapCallback viewListener, TapCardViewModel.CompleteCallback completeCallback) {
        this.viewListener = viewListener;
        this.baymaxListener = completeCallback;
    }

    public TapResultObserver(TapCardViewModel.TapCallback viewListener, TapCardViewModel.ValueCallback successBlockListener) {
        this.viewListener = viewListener;
        this.successBlockListener = successBlockListener;
    }


    /**
     * Reads result.resultCode first, so the posted value must be non-null.
     */
    @Override
    public void onChanged(@Nullable OperationResult result) {
        switch (result.resultCode) {
            case SUCCESS:
                // For a card enquiry this data is the CardData set by CardEnquiryViewModel.
                viewListener.onSuccessResult(result.data);
                break;
            case NOT_REGISTERED:
                viewListener.onNotRegistered(result.data, result.message, result.statusCode);
                break;
            case BAD_TAP:
                // Arrives when the view model posts a bad tap itself, as CardEnquiryViewModel does
                // when handleBadTap declines it.
                viewListener.onBadTap(result.isIncomplete(), result.getMessage(), result.getStatusCode());
                break;
            case WRITE_CARD_NETWORK_EXCEPTION:
                viewListener.onWriteCardError(result.getMessage(), result.getStatusCode());
                break;
            case INPUT_INCORRECT:
                viewListener.onInputIncorrect(result.getMessage(), result.getStatusCode());
                break;
            case UPDATE:
                viewListener.onUpdateRequired(result.getMessage(), result.getStatusCode());
                break;

            case IO_EXCEPTION:
                viewListener.onIoError(result.isIncomplete());
                break;
            case SOCKET_TIMEOUT_EXCEPTION:
                viewListener.onSocketTimeout(result.isIncomplete());
                break;
            case SSL_PEER_UNVERIFIED_EXCEPTION:
                viewListener.onSslUnverified();
                break;
            case COUNT_DOWN_TIMEOUT:
                // Posted by onTimeout after a bad-tap timeout, carrying the formatted bad-tap
                // text.
                viewListener.onCountDownTimeout(result.isIncomplete(), result.getMessage());
                break;
            case ALREADY_SUCCESS_BLOCK_CARD:
                if (successBlockListener != null) {
                    successBlockListener.onValue(result.data);
                } else {
                    viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                }
                break;
            case REGISTRATION_IN_PROGRESS:
                // There is no null check, so this code needs the registration constructor.
                registrationListener.onRegistrationInProgress(result.getMessage(), result.getStatusCode());
                break;
            case REGISTRATION_REMOVED:
                if (registrationListener != null) {
                    registrationListener.onRegistrationRemoved(result.getMessage(), result.getStatusCode());
                } else {
                    viewListener.onGenericError(result.message, result.statusCode);
                }
                break;
            case CARD_ID_NOT_MATCH:
                if (registrationListener != null) {
                    registrationListener.onCardIdMismatch(result.getMessage(), result.getStatusCode());
                } else {
                    viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                }

                break;
            case INCOMPLETE:
                // The registration listener takes precedence over the AAVS listener, and both
                // receive the masked card number.
                if (registrationListener != null) {
                    registrationListener.onIncompleteWithInfo(result.getMessage(), result.getStatusCode(), result.getMaskedCardNumber());
                } else if (aavsListener != null) {
                    aavsListener.onIncomplete(result.message, result.statusCode, result.maskedCardNumber);
                } else {
                    viewListener.onGenericError(result.message, result.statusCode);
                }
                break;
            // Both codes share one handler.
            case TIMEOUT:
            case UNCONFIRMABLE:
                if (registrationListener != null) {
                    registrationListener.onTimeoutOrUnconfirmable(result.getMessage(), result.getStatusCode());
                } else {
                    viewListener.onGenericError(result.message, result.statusCode);
                }
                break;
            case ALREADY_SUCCESS_BY_OEPAY:
                // Calls onSuccess directly, without the generic fallback its neighbours use.
                registrationListener.onSuccess(result.data);

                break;
            case OVER_TRANSACTION_MONTHLY_LIMIT:

                if (registrationListener != null) {
                    registrationListener.onMonthlyLimitExceeded(result.getMessage(), result.getStatusCode());
                } else {
                    viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                }
                break;
            case BAYMAX:
                if (baymaxListener != null) {
                    baymaxListener.onComplete(result.data);
                } else {
                    viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                }
                break;
            case NO_AAVS_RECORD:
                if (aavsListener != null) {
                    aavsListener.onAavsNoRecord(result.getMessage(), result.getStatusCode());
                } else {
                    viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                }
                break;
            // Four codes collapse into one onAavsFailure call, so the listener must tell them
            // apart by status code.
            case AAVS_NO_UPDATE_REQUIRED:
            case AAVS_UPDATE_FAILED:
            case AAVS_UNABLE_CREATE_TRANSACTION:
            case TOO_MANY_FAIL_ATTEMPT:
                if (aavsListener != null) {
                    aavsListener.onAavsFailure(result.getMessage(), result.getStatusCode());
                } else {
                    viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                }
                break;
            case UPGRADE_AAVS_NO_RECORD_FOUND_EXCEPTION:
                if (aavsListener != null) {
                    aavsListener.onAavsUpgradeMissing(result.getMessage(), result.getStatusCode());
                } else {
                    viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                }

                break;
            // Both rewards codes go to retryListener when set, one as an error and one as a warning.
            case NO_REWARDS_RECORD:
                if (retryListener != null) {
                    retryListener.onError(result.getMessage(), result.getStatusCode());
                } else {
                    viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                }
                break;
            case REWARDS_ALREADY_ACTIVATED:
                if (retryListener != null) {
                    retryListener.onWarning(result.getMessage(), result.getStatusCode());
                } else {
                    viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                }
                break;
            // The pass codes require registrationListener to be a PassCallback; a plain
            // RegistrationCallback or a null one makes the cast or the call throw.
            case PASS_RECORD_NOT_FOUND:
                ((TapCardViewModel.PassCallback) registrationListener).onPassNotFound(result.getMessage(), result.getStatusCode());
                break;
            case PASS_SSP_BLOCK_ENCODE:
                // the remark carries the pass status record as JSON
                String jsonRemark = ((Transaction) result.getData()).getRemark();
                // The data must be a Transaction. Only a non-empty remark that parses to a notice
                // with a non-null status reports the privilege; every other path reports
                // onPassEncodeFailed with the pass name.
                if (!TextUtils.isEmpty(jsonRemark)) {
                    JsonCardRecord.Notice notice = JsonCardRecord.parse(jsonRemark);
                    if (notice != null) {
                        if (notice.getPmsStatus() != null) {
                            ((TapCardViewModel.PassCallback) registrationListener).onPassPrivilege(result.getMessage(),
                                    result.getStatusCode(), ((Transaction) result.data).getName(), notice.getPmsStatus(), notice.getInfo());

                        } else {
                            ((TapCardViewModel.PassCallback) registrationListener).onPassEncodeFailed(result.getMessage(),
                                    result.getStatusCode(), ((Transaction) result.data).getName());
                        }
                    } else {
                        ((TapCardViewModel.PassCallback) registrationListener).onPassEncodeFailed(result.getMessage(),
                                result.getStatusCode(), ((Transaction) result.data).getName());
                    }

                } else {
                    ((TapCardViewModel.PassCallback) registrationListener).onPassEncodeFailed(result.getMessage(),
                            result.getStatusCode(), ((Transaction) result.data).getName());
                }
                break;
            case KMB_EXCEPTION:
                ((TapCardViewModel.PassCallback) registrationListener).onKmbError(result.getMessage(), result.getStatusCode());
                break;
            case PASS_PRIVILEGE_FOUND_EXCEPTION:
                // the remark carries the pass status record as JSON
                String jsonPrivilegeRemark = ((Transaction) result.getData()).getRemark();
                // Unlike the encode case, an empty remark, an unparsable one or a null status
                // calls no listener at all.
                if (!TextUtils.isEmpty(jsonPrivilegeRemark)) {
                    JsonCardRecord.Notice notice = JsonCardRecord.parse(jsonPrivilegeRemark);
                    if (notice != null) {
                        if (notice.getPmsStatus() != null) {
                            // P1 adds the transaction description and the notice's new amount,
                            // with notice.getInfo() passed as the colorCode argument; other
                            // statuses take the same onPassPrivilege call as the encode case.
                            if (notice.getPmsStatus() == Transaction.ProtocolType.P1) {
                                ((TapCardViewModel.PassCallback) registrationListener).onPassPrivilegeDescribed(result.getMessage(),
                                        result.getStatusCode(), ((Transaction) result.data).getName(),
                                        ((Transaction) result.data).getDescription(), notice.getInfo(), notice.getNewAmount());
                            } else {
                                ((TapCardViewModel.PassCallback) registrationListener).onPassPrivilege(result.getMessage(),
                                        result.getStatusCode(), ((Transaction) result.data).getName(), notice.getPmsStatus(), notice.getInfo());
                            }
                        }
                    }
                }
                break;
            // The position of default does not matter: it catches only codes without a case, so
            // CARD_OPERATION_EXCEPTION below still reaches its own branch.
            default:
                viewListener.onGenericError(result.getMessage(), result.getStatusCode());
                break;
            case CARD_OPERATION_EXCEPTION:
                viewListener.onCardOperationException(result.isIncomplete());
                break;

        }

    }

}
