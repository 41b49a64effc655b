package stubs.wallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the Huawei Wallet's authorisation screen (wallet://com.huawei.wallet/openwallet?...), outside
 * code not served here. It answers at once with the int extra "AuthResultCode": 0 (authorised) when the card
 * of the issuerID in the request is in the stand-in wallet and the user agrees (StandInWallet.userAuthorises), 1 otherwise.
 */
public class WalletAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String issuerId = uri == null ? null : uri.getQueryParameter("issuerID");
        int code = StandInWallet.getInstance().authorise(issuerId) ? 0 : 1;
        setResult(RESULT_OK, new Intent().putExtra("AuthResultCode", code));
        finish();
    }
}
