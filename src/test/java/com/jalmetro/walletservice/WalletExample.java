package com.jalmetro.walletservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;

import com.jalmetro.utils.tlv.TLVParser;

import java.math.BigInteger;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.wallet.WalletService;

/**
 * The wallet service client and the TLV parser at work: offers the wallet service stand-in as the
 * phone would, then goes through NubiaServiceOperator off the main thread and parses the SELECT
 * answer. Run: mvn -q test -Dtest=WalletExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class WalletExample {

    static final String AID = "A000000632010105";

    /**
     * Registers the stand-in with the package manager under the service's action, and binds to it.
     */
    static void offerWalletService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The component is registered under the action com.jalmetro.walletservice so that an
        // intent for that action resolves to it.
        ComponentName service = new ComponentName("com.phone.wallet", WalletService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.jalmetro.walletservice"));
        // Binding to this component hands back this binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new WalletService().onBind(null));
    }

    /**
     * Runs the task on a thread of its own, as the operator waits for its connection, while the
     * main looper delivers it.
     */
    static <T> T offMainThread(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        new Thread(future).start();
        // Idling the main looper lets the connection callback reach the waiting thread; without it
        // the task never completes.
        while (!future.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // get rethrows an assertion failure inside the task as an ExecutionException, so the test
        // still fails.
        return future.get();
    }

    static String hex(byte[] bytes) {
        // BigInteger drops leading zero bytes and the zero-padded width puts them back: {0x00,
        // 0x6D} gives "006D".
        return String.format("%0" + bytes.length * 2 + "X", new BigInteger(1, bytes));
    }

    @Test
    public void run() throws Exception {
        offerWalletService();
        String aidFound = offMainThread(() -> {
            NubiaServiceOperator operator = NubiaServiceOperator.getInstance();
            System.out.println("eseInit: " + operator.eseInit());
            CommonData data = new CommonData();
            System.out.println("getCommonData: " + operator.getCommonData(data) + ", SEID " + data.getSeid() + ", CPLC " + data.getCplc());
            System.out.println("setDefaultCard: " + operator.setDefaultCard(AID, 1) + ", isDefaultCard: " + operator.isDefaultCard(AID));
            // BigInteger drops the leading 00 byte, but toByteArray adds a 00 sign byte back
            // because A4 has its high bit set, so the bytes match the hex.
            String answer = hex(operator.transApdu(new BigInteger("00A4040008" + AID + "00", 16).toByteArray()));
            System.out.println("SELECT " + AID + " answered: " + answer);
            // The channel and data are released so the singleton is left cleared.
            operator.closeChannel();
            operator.cleanData();
            TLVParser parser = new TLVParser();
            // Tag 84 in the SELECT answer holds the AID that was selected.
            return parser.getValueFromTag(parser.builderTLVList(answer), "84");
        });
        System.out.println("AID found in the answer: " + aidFound);
        assertEquals(AID, aidFound);
    }
}
