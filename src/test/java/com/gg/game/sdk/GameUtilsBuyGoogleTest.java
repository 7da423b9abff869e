/*
 * Drives GameUtils_BuyGoogle through SdkController script calls. A product the store does not know
 * fails. A known product is priced, bought, refused while unconsumed, consumed, bought again and
 * finally cancelled.
 */
package com.gg.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;
import com.gg.game.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameUtilsBuyGoogleTest {
    private static final String SDK = "{'__objectName':'com.gg.game.sdk.SdkController','__methodName':";

    @Test
    public void purchaseAnswersUnpaidByDefault() throws Exception {
        GameHost host = new GameHost();
        // chips_100 is never added to the store, so its details never arrive and openBuySdk fails
        // at once.
        host.call(SDK + "'registerAllProduct','products':['chips_100']}");
        host.call(SDK + "'openBuySdk','productId':'chips_100','listener':'onPay'}");
        // A plain failure carries only the listener, without isSuccess or isCancel.
        assertEquals("{\"listener\":\"onPay\"}", host.answer("onPay").toString());
    }

    @Test
    public void storeProductsArePricedPaidConsumedOrCancelled() throws Exception {
        GameHost host = new GameHost();
        // Only gems_10 is offered by the store, at $0.99; gems_unsold gets no details.
        BillingClient.addTestProduct("gems_10", "$0.99");
        host.call(SDK + "'registerAllProduct','products':['gems_10','gems_unsold']}");
        host.call(SDK + "'getPrice','listener':'onPrice'}");
        assertEquals("{\"gems_10\":\"$0.99\"}", host.answer("onPrice").getJSONObject("prices").toString());

        host.call(SDK + "'setGlobalBuyCallback','listener':'onBuy'}");
        // Sets the code the store gives the next purchase flow.
        BillingClient.answerNextPurchase(BillingClient.BillingResponseCode.OK);
        // No listener is given, so the answer goes to the global onBuy.
        host.call(SDK + "'openBuySdk','productId':'gems_10'}");
        JSONObject paid = host.answer("onBuy");
        assertEquals(1, paid.getInt("isSuccess"));
        assertEquals("gems_10", paid.getString("productId"));
        assertFalse(paid.getString("orderId").isEmpty() || paid.getString("signature").isEmpty());

        BillingClient.answerNextPurchase(BillingClient.BillingResponseCode.OK);
        // gems_10 is still unconsumed, so this buy fails without a cancel mark.
        host.call(SDK + "'openBuySdk','productId':'gems_10','listener':'onOwned'}");
        assertEquals("{\"listener\":\"onOwned\"}", host.answer("onOwned").toString());

        // Consuming the first token makes gems_10 buyable again.
        host.call(SDK + "'buySucceedNotif','purchaseToken':'" + paid.getString("purchaseToken") + "'}");
        BillingClient.answerNextPurchase(BillingClient.BillingResponseCode.OK);
        host.call(SDK + "'openBuySdk','productId':'gems_10','listener':'onAgain'}");
        JSONObject again = host.answer("onAgain");
        assertEquals(1, again.getInt("isSuccess"));

        host.call(SDK + "'buySucceedNotif','purchaseToken':'" + again.getString("purchaseToken") + "'}");
        BillingClient.answerNextPurchase(BillingClient.BillingResponseCode.USER_CANCELED);
        host.call(SDK + "'openBuySdk','productId':'gems_10','listener':'onCancel'}");
        // USER_CANCELED answers with isCancel 1.
        assertEquals("{\"isCancel\":1,\"listener\":\"onCancel\"}", host.answer("onCancel").toString());
    }
}
