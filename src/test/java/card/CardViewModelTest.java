package card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.wallet.BaseViewModelResult;
import app.wallet.QueryTrafficCardInfoResult;
import core.AppConfig;
import stubs.wallet.StandInWallet;
import support.WalletManager;

@RunWith(RobolectricTestRunner.class)
public class CardViewModelTest {

    private BaseViewModelResult runFlow() throws Exception {
        CardViewModel viewModel = new CardViewModel(RuntimeEnvironment.getApplication());
        viewModel.startWalletFlow(null);
        WalletManager.getInstance().getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel.getResult().getValue();
    }

    @Test
    public void cardInWallet_givesCardHomeWithBalance_emptyWallet_givesAddCard() throws Exception {
        StandInWallet.getInstance().clear();
        StandInWallet.getInstance().addCard("t_tsh_ocl02001", "12345678", new BigDecimal("150.5"));

        BaseViewModelResult withCard = runFlow();
        assertEquals(9, withCard.getResultType());
        assertEquals("150.5", ((QueryTrafficCardInfoResult) withCard.getBaseResult()).getData().getBalance());
        assertEquals("12345678", AppConfig.getInstance().getCardId());
        assertEquals("t_tsh_ocl02001", AppConfig.getInstance().getIssuerId());
        assertNotNull(AppConfig.getInstance().getSeId());

        StandInWallet.getInstance().clear();
        BaseViewModelResult empty = runFlow();
        assertEquals(42, empty.getResultType());
        assertEquals("", AppConfig.getInstance().getCardId());
    }
}
