package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.UpdateCustomerRefundInfoResult;
import app.error.BaseError;
import app.platform.ResultHandler;

public class ProfileUpdateTask extends BaseTask<UpdateCustomerRefundInfoResult> {

    private String userId;
    private String email;
    private String phone;
    private String token;

    @Nullable
    @Override
    protected void execute(ResultHandler<UpdateCustomerRefundInfoResult> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        // The call takes userId (card id), token (SE id), phone (customer name), email, which
        // differs from field order. All four are Strings, so a misordered argument still compiles.
        // Unset fields pass null.
        AppBootstrap.getInstance().getPaymentController().updateCustomerRefundInfo(
                userId,
                token,
                phone,
                email,
                resultHandler,
                baseErrorResultHandler);
    }

    public void setCardId(String userId) {
        this.userId = userId;
    }

    public void setEmailAddress(String email) {
        this.email = email;
    }

    public void setCustomerName(String phone) {
        this.phone = phone;
    }

    public void setSeId(String token) {
        this.token = token;
    }
}
