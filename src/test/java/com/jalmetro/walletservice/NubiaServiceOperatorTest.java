/*
 * Tests NubiaServiceOperator, a singleton that binds to the wallet service and blocks its caller
 * until the connection arrives through the main looper. WalletExample.offerWalletService registers
 * and binds the service, and offMainThread runs calls on a worker thread while idling the main
 * looper so the connection can be delivered. Without the service, the calls return 2 and the
 * lookups give false or null. tearDown calls cleanData because the singleton outlives each test.
 */
package com.jalmetro.walletservice;

import static com.jalmetro.walletservice.WalletExample.AID;
import static com.jalmetro.walletservice.WalletExample.offMainThread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NubiaServiceOperatorTest {

    private final NubiaServiceOperator operator = NubiaServiceOperator.getInstance();

    @After
    public void tearDown() {
        operator.cleanData();
    }

    @Test
    public void callsGoThroughTheService() throws Exception {
        WalletExample.offerWalletService();
        offMainThread(() -> {
            assertEquals(0, operator.eseInit());
            assertEquals(0, operator.eseInfoSyncAsync());
            assertEquals(0, operator.ssdOperatorSync(AID, "install"));
            assertEquals(0, operator.acManagementSync(AID, "add"));
            // appletManagement gives 3 for this input rather than 0.
            assertEquals(3, operator.appletManagement("A0", "install"));
            CommonData data = new CommonData();
            assertEquals(0, operator.getCommonData(data));
            assertEquals("4A4C4D0100000001", data.getSeid());
            assertFalse(operator.isDefaultCard(AID));
            assertEquals(0, operator.setDefaultCard(AID, 1));
            assertTrue(operator.isDefaultCard(AID));
            // The exact reply bytes to this APDU are compared, not parsed.
            assertArrayEquals(new byte[]{0x6D, 0x00}, operator.transApdu(new byte[]{0x00, (byte) 0xB0, 0x00, 0x00, 0x00}));
            return null;
        });
    }

    @Test
    public void withoutTheServiceTheCallsFailToBind() throws Exception {
        offMainThread(() -> {
            assertEquals(2, operator.eseInit());
            assertEquals(2, operator.setDefaultCard(AID, 1));
            assertFalse(operator.isDefaultCard(AID));
            assertNull(operator.transApdu(new byte[]{0x00}));
            return null;
        });
    }

    /**
     * Starts the call and returns once its thread is no longer new or runnable, meaning it is
     * blocked, waiting or finished, so it is already waiting before the main looper is idled.
     */
    private static void startWaiting(FutureTask<Integer> call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        while (thread.getState() == Thread.State.NEW || thread.getState() == Thread.State.RUNNABLE) {
            Thread.sleep(5);
        }
    }

    @Test
    public void twoCallersWaitingForTheConnectionBothGetIt() throws Exception {
        WalletExample.offerWalletService();
        FutureTask<Integer> first = new FutureTask<>(operator::eseInit);
        FutureTask<Integer> second = new FutureTask<>(operator::eseInit);
        startWaiting(first);
        startWaiting(second);
        // The main looper is idled only after both callers are waiting, so a single connection
        // must release both; the first then gets one second to finish.
        while (!second.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(0, (int) second.get());
        assertEquals(0, (int) first.get(1, TimeUnit.SECONDS));
    }

    @Test(timeout = 10000)
    public void onTheMainThreadTheCallGivesUpAndALaterOneIsServed() throws Exception {
        WalletExample.offerWalletService();
        long start = System.currentTimeMillis();
        // On the main thread the connection cannot be delivered while the call waits, so it gives
        // up with 2 well inside the 9-second bound.
        assertEquals(2, operator.eseInit());
        assertTrue(System.currentTimeMillis() - start < 9000);
        // Idling then delivers the connection, and a later call returns 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, operator.eseInit());
    }
}
