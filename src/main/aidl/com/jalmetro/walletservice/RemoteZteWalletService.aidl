package com.jalmetro.walletservice;

import com.jalmetro.walletservice.CommonData;
import com.jalmetro.walletservice.ResultInfo;

/**
 * The phone's wallet service (secure element), bound through the action "com.jalmetro.walletservice".
 */
interface RemoteZteWalletService {
    ResultInfo seInit();

    ResultInfo SSDManagement(String oper, String aid, String extra);

    ResultInfo ACManagement(String oper, String aid, String extra);

    ResultInfo AppletManagement(String aid, String version, String oper, String extra);

    ResultInfo seInfoSync();

    boolean isDefaultCard(String aid);

    ResultInfo setDefaultCard(String aid, int flag);

    int getCommonData(out CommonData data);

    byte[] transiveAPDU(in byte[] apdu);

    void closeSEChannel();
}
