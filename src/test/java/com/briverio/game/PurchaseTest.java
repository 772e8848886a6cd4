/*
 * Checks what the engine hears back when it asks for a purchase, a purchase check or a restore,
 * with BillingClient answering as its stub does: flows end unpaid, and only items a test adds to
 * ownedItems are owned. Results arrive as Utils.PurchaseResponse, CheckResponse and
 * PurchasesRestored calls recorded by ShadowGame, with 77 as the market value the engine passed.
 * Result 2 marks an owned or completed item, and 1 a flow or check that found nothing owned.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.briverio.game.natives.ShadowGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

// purchase, check purchase, restore purchases, through the billing stand-in
public class PurchaseTest extends AppTestBase {
    /**
     * Passed as the first int of each request and echoed back as the first argument of
     * PurchaseResponse.
     */
    static final int MARKET = 77;

    // the engine's request, carried out on the next frame; what the engine heard of it
    static List<String> request(int command, String sku) throws Exception {
        // Clearing after the send and before the second frame leaves only what that frame
        // recorded; the cut at Game.Update() keeps what ran ahead of the engine's update, and if
        // no Game.Update() was recorded, indexOf gives -1 and subList throws.
        GameActivity game = GameStart.launchGame();
        GameStart.frames(game, 1);
        send(command, sku, MARKET, 0);
        ShadowGame.calls.clear();
        GameStart.frames(game, 1);
        return ShadowGame.calls.subList(0, ShadowGame.calls.indexOf("Game.Update()"));
    }

    @Test
    public void buyingAnItemNotOwnedEndsUnpaid() throws Exception {
        // The stub's flow ends with USER_CANCELED, which is 1, so the engine hears result 1 for
        // coins.
        assertEquals(Arrays.asList("Utils.PurchaseResponse(77, coins, 1, 0)"), request(NDKJavaLink.CMD_INAPPPURCHASE, "coins"));
        // The billing connection also reports success, logged under the REVO tag.
        assertTrue(ShadowLog.getLogsForTag("REVO").stream().anyMatch(log -> log.msg.equals("billing setup finished")));
    }

    @Test
    public void buyingAnOwnedItemAnswersPurchased() throws Exception {
        BillingClient.ownedItems.add("coins");
        // For an owned sku the stub's launchBillingFlow answers ITEM_ALREADY_OWNED (7), and the
        // engine hears it as result 2.
        assertEquals(Arrays.asList("Utils.PurchaseResponse(77, coins, 2, 0)"), request(NDKJavaLink.CMD_INAPPPURCHASE, "coins"));
    }

    @Test
    public void purchaseListenerHandsCompletedPurchasesOn() {
        // Set directly because the listener is called here without any request having run.
        GameRenderer.cbMarketPtr = MARKET;
        // An OK update gives one response per purchase with result 2 and id 1; ITEM_ALREADY_OWNED
        // with a null list gives one response for the item "owned" with id 0.
        new PurchaseListener().onPurchasesUpdated(BillingClient.BillingResponse.OK, Arrays.asList(new Purchase("coins"), new Purchase("maps")));
        new PurchaseListener().onPurchasesUpdated(BillingClient.BillingResponse.ITEM_ALREADY_OWNED, null);
        assertEquals(Arrays.asList("Utils.PurchaseResponse(77, coins, 2, 1)", "Utils.PurchaseResponse(77, maps, 2, 1)",
                "Utils.PurchaseResponse(77, owned, 2, 0)"), ShadowGame.calls);
    }

    @Test
    public void checkAnswersFromPurchasesThenHistory() throws Exception {
        BillingClient.ownedItems.add("maps");
        assertEquals(Arrays.asList("Utils.CheckResponse(maps, 2)"), request(NDKJavaLink.CMD_CHECKPURCHASE, "maps"));
        assertEquals(Arrays.asList("Utils.CheckResponse(coins, 1)"), request(NDKJavaLink.CMD_CHECKPURCHASE, "coins"));
    }

    @Test
    public void restoreHandsEachOwnedItemOn() throws Exception {
        assertEquals(Arrays.asList("Utils.PurchasesRestored(0)"), request(NDKJavaLink.CMD_RESTOREALL, null));

        // Responses follow the insertion order of ownedItems and end with the count, here 2.
        BillingClient.ownedItems.addAll(Arrays.asList("coins", "maps"));
        assertEquals(Arrays.asList("Utils.PurchaseResponse(77, coins, 2, 1)", "Utils.PurchaseResponse(77, maps, 2, 1)",
                "Utils.PurchasesRestored(2)"), request(NDKJavaLink.CMD_RESTOREALL, null));
    }
}
