package standin.wallet;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalmetro.walletservice.CommonData;
import com.jalmetro.walletservice.RemoteZteWalletService;
import com.jalmetro.walletservice.ResultInfo;

import java.util.Arrays;

/**
 * Stand-in for the phone's wallet service (a device service, not rebuilt here). Its binder answers
 * as a secure element would: init, SSD, AC and applet management succeed for an AID of 5 to 16
 * bytes (hex), the default card is remembered, the common data is filled with this stand-in's own
 * values, and an APDU SELECT by AID is answered with an FCI (6F, holding the AID under 84) and
 * 9000; any other APDU gets 6D00.
 */
public class WalletService extends Service {

    private static final int OK = 0;
    private static final int FAILED = 3;

    private String defaultCardAid;

    private final RemoteZteWalletService.Stub binder = new RemoteZteWalletService.Stub() {
        @Override
        public ResultInfo seInit() {
            return new ResultInfo(OK);
        }

        @Override
        public ResultInfo SSDManagement(String oper, String aid, String extra) {
            return check(aid);
        }

        @Override
        public ResultInfo ACManagement(String oper, String aid, String extra) {
            return check(aid);
        }

        @Override
        public ResultInfo AppletManagement(String aid, String version, String oper, String extra) {
            return check(aid);
        }

        @Override
        public ResultInfo seInfoSync() {
            return new ResultInfo(OK);
        }

        @Override
        public boolean isDefaultCard(String aid) {
            return aid != null && aid.equalsIgnoreCase(defaultCardAid);
        }

        @Override
        public ResultInfo setDefaultCard(String aid, int flag) {
            ResultInfo result = check(aid);
            if (result.getResultCode() == OK) {
                defaultCardAid = flag == 1 ? aid : null;
            }
            return result;
        }

        @Override
        public int getCommonData(CommonData data) {
            data.setSeid("4A4C4D0100000001");
            data.setCin("0000000001");
            data.setIin("10000001");
            data.setCplc("9F7F2A4790");
            return OK;
        }

        @Override
        public byte[] transiveAPDU(byte[] apdu) {
            if (apdu.length > 5 && apdu[1] == (byte) 0xA4 && apdu[2] == 0x04 && apdu.length >= 5 + apdu[4]) {
                byte[] aid = Arrays.copyOfRange(apdu, 5, 5 + apdu[4]);
                byte[] fci = new byte[aid.length + 6];
                fci[0] = 0x6F;
                fci[1] = (byte) (aid.length + 2);
                fci[2] = (byte) 0x84;
                fci[3] = (byte) aid.length;
                System.arraycopy(aid, 0, fci, 4, aid.length);
                fci[fci.length - 2] = (byte) 0x90;
                return fci;
            }
            return new byte[]{0x6D, 0x00};
        }

        @Override
        public void closeSEChannel() {
        }
    };

    private static ResultInfo check(String aid) {
        return new ResultInfo(aid != null && aid.matches("([0-9A-Fa-f]{2}){5,16}") ? OK : FAILED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
