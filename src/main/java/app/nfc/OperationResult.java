/*
 * Carries one tap outcome from CardOperationHelper to observers. The helper writes the
 * package-private fields directly, data holds the Transaction, and resultCode has no getter here.
 */
package app.nfc;

import app.model2.Transaction;

public class OperationResult<T>{

    String message;
    String statusCode;
    String maskedCardNumber;
    boolean incompleteFlag;
    Transaction.ResultCode resultCode;
    T data;


    public String getMessage() {
        return message;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }


    public T getData() {
        return data;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public boolean isIncomplete() {
        return incompleteFlag;
    }
}
