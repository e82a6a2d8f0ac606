/*
 * Keeps one process-wide connection to a bound wallet service and turns each public call into a
 * remote call on it. Every call except cleanData first runs checkServiceState, which binds on
 * demand and blocks for up to three seconds waiting for the connection callback. The call then
 * forwards its arguments; most int-returning methods pass the service's result code through, or
 * give 1 for a RemoteException, 2 without a connection and 3 for a null reply. The callbacks and
 * the waiting caller share the connection flags and the latch, and cleanData drops the binding so
 * the next call binds again.
 */
package com.jalmetro.walletservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.jalmetro.utils.Utils;
import com.jalmetro.utils.common.LogUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NubiaServiceOperator {

    private final String TAG = NubiaServiceOperator.class.getSimpleName();
    /**
     * The action used to find the service; it is resolved to one explicit component before
     * binding.
     */
    private final String serviceAction = "com.jalmetro.walletservice";
    /**
     * Set by onServiceConnected and cleared on disconnect or by cleanData; checkServiceState needs
     * this flag and iService both set to report success.
     */
    private boolean mServiceIsConnection = false;
    /**
     * True once bindService has accepted the request, so cleanData unbinds only a binding that was
     * made.
     */
    private boolean mServiceIsBound = false;
    /**
     * Non-null only while checkServiceState waits; the callbacks count it down, and their null
     * check skips it outside a wait.
     */
    private CountDownLatch mCountDownLatch = null;

    private RemoteZteWalletService iService = null;
    private ServiceConnection mServiceConnection;
    private static NubiaServiceOperator sInstance;

    /**
     * Codes returned in place of a service result: 1 for a RemoteException, 3 when the service
     * replies with null, and 0 when checkServiceState finds a live connection.
     */
    private static final int ERROR_CLIENT_ERROR = 1;
    private static final int BIND_SUCCESS = 0;
    // client bind to service  failed
    private static final int ERROR_BIND_FAIL = 2;
    private static final int ERROR_REQUEST_FAIL = 3;
    /**
     * Upper bound on how long a call blocks for the connection callback after binding.
     */
    private static final long BIND_TIMEOUT_SECONDS = 3;

    private NubiaServiceOperator() {
        // Both callbacks release a waiting checkServiceState, so a disconnect during the wait ends
        // it at once, and the state check that follows reports ERROR_BIND_FAIL.
        mServiceConnection = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.d(TAG, "onServiceDisconnected");
                iService = null;
                mServiceIsConnection = false;
                if (mCountDownLatch != null) {
                    mCountDownLatch.countDown();
                }
            }

            // Called when the connection with the service is established
            public void onServiceConnected(ComponentName className, IBinder service) {
                LogUtil.d(TAG, "onServiceConnected");
                // asInterface wraps the binder as the remote interface, and every later call goes
                // through iService.
                iService = RemoteZteWalletService.Stub.asInterface(service);
                mServiceIsConnection = true;
                if (mCountDownLatch != null) {
                    mCountDownLatch.countDown();
                }
            }
        };

    }

    /**
     * Creates the shared instance lazily; synchronized so concurrent first calls still build only
     * one.
     */
    public static synchronized NubiaServiceOperator getInstance() {
        if (sInstance == null) {
            sInstance = new NubiaServiceOperator();
        }
        return sInstance;
    }

    /**
     * Returns true only when bindService accepted the request; the connection itself arrives later
     * through onServiceConnected. Any exception while resolving or binding is caught and reported
     * as false.
     */
    private boolean bindNubiaService() {
        boolean isBound = false;
        try {
            final Intent implicitIntent = new Intent(serviceAction);
            Context context = Utils.getApp().getApplicationContext();

            final Intent explicitIntent = getExplicitIntent(context,
                    implicitIntent);
            isBound = context
                    .bindService(explicitIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            LogUtil.d(TAG, "bindNubiaService:" + isBound);
            if (isBound) {
                mServiceIsBound = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBound;
    }

    private Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Returns null unless exactly one installed service answers the action, for example when
        // none is installed or two packages declare it.
        if (null == resolveInfo || 1 != resolveInfo.size()) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Copies the action from the implicit intent and adds the resolved package and class.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * Synchronized so only one caller binds and waits at a time; the others block on the monitor
     * and then see the connection the first one set up.
     */
    private synchronized int checkServiceState() {
        if (null == iService || !mServiceIsConnection) {
            // The latch is created before binding, so a callback that arrives during bindService
            // still finds it to count down.
            mCountDownLatch = new CountDownLatch(1);
            if (!bindNubiaService()) {
                return ERROR_BIND_FAIL;
            }

            // Skips the wait when the callback has already run; otherwise waits for a callback or
            // for three seconds. Connection callbacks are delivered on the application's main
            // thread, so a wait on that thread ends only at the timeout.
            if (mCountDownLatch.getCount() > 0) {
                try {
                    mCountDownLatch.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and falls through to the state check, which
                    // reports failure if no connection arrived.
                    Thread.currentThread().interrupt();
                }
            }
            // Cleared so callbacks that arrive after the wait do not count down a latch nobody
            // waits on.
            mCountDownLatch = null;
        }

        LogUtil.d(TAG, "isServiceConnect:" + mServiceIsConnection);
        // Checked again because the wait can end by timeout or by a disconnect, which leaves no
        // usable interface.
        if (!mServiceIsConnection || iService == null) {
            return ERROR_BIND_FAIL;
        }
        return BIND_SUCCESS;
    }

    public int eseInit() {
        if (checkServiceState() != BIND_SUCCESS) {
            return ERROR_BIND_FAIL;
        }
        try {
            ResultInfo result = iService.seInit();
            if (result != null) {
                return result.getResultCode();
            } else {
                return ERROR_REQUEST_FAIL;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return ERROR_CLIENT_ERROR;
        }

    }


    public int ssdOperatorSync(String aid, String oper) {
        if (checkServiceState() != BIND_SUCCESS) {
            return ERROR_BIND_FAIL;
        }

        try {
            // The remote method takes the operation before the AID, the reverse of this method's
            // parameters, and gets null as its last argument.
            ResultInfo result = iService.SSDManagement(oper, aid, null);
            if (result != null) {
                return result.getResultCode();
            } else {
                return ERROR_REQUEST_FAIL;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return ERROR_CLIENT_ERROR;
        }
    }

    public int acManagementSync(String aid, String oper) {
        if (checkServiceState() != BIND_SUCCESS) {
            return ERROR_BIND_FAIL;
        }

        try {
            // Same argument order as in ssdOperatorSync: operation first, then AID, with null as
            // the last argument.
            ResultInfo result = iService.ACManagement(oper, aid, null);
            if (result != null) {
                return result.getResultCode();
            } else {
                return ERROR_REQUEST_FAIL;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return ERROR_CLIENT_ERROR;
        }
    }


    public int eseInfoSyncAsync() {
        if (checkServiceState() != BIND_SUCCESS) {
            return ERROR_BIND_FAIL;
        }
        try {
            ResultInfo result = iService.seInfoSync();
            if (result != null) {
                return result.getResultCode();
            } else {
                return ERROR_REQUEST_FAIL;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return ERROR_CLIENT_ERROR;
        }
    }

    public boolean isDefaultCard(String aid) {
        try {
            // False covers three cases alike: no connection, the service answering no, and a
            // RemoteException.
            if (checkServiceState() == BIND_SUCCESS && iService.isDefaultCard(aid)) {
                return true;
            } else {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * @return result code of setting the default card
     */
    public int setDefaultCard(String cardAid, int flag) {
        if (checkServiceState() != BIND_SUCCESS) {
            return ERROR_BIND_FAIL;
        }
        try {
            ResultInfo result = iService.setDefaultCard(cardAid, flag);
            if (result != null) {
                return result.getResultCode();
            } else {
                return ERROR_REQUEST_FAIL;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return ERROR_CLIENT_ERROR;
        }
    }


    /**
     * Fill the given CommonData (CIN, IIN, SEID, CPLC) from the service.
     *
     * @param info
     * @return 0 on success, otherwise an error code
     */
    public int getCommonData(CommonData info) {
        if (checkServiceState() != BIND_SUCCESS) {
            return ERROR_BIND_FAIL;
        }
        try {
            // Unlike the other calls, the remote int is not passed through: 0 stays 0, and any
            // other value becomes ERROR_REQUEST_FAIL.
            int result = iService.getCommonData(info);
            if (result == 0) {
                return 0;
            } else {
                return ERROR_REQUEST_FAIL;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return ERROR_CLIENT_ERROR;
        }
    }

    /**
     * Manage the applet with the given operation.
     *
     * @param oper
     * @return result code
     */
    public int appletManagement(String aid, String oper) {
        if (checkServiceState() != BIND_SUCCESS) {
            return ERROR_BIND_FAIL;
        }
        try {
            // Sends the fixed version string "1.0" and null as the last argument; here the AID
            // comes before the operation, unlike in SSD and AC management.
            ResultInfo result = iService.AppletManagement(aid, "1.0", oper, null);
            if (result != null) {
                return result.getResultCode();
            } else {
                return ERROR_REQUEST_FAIL;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return ERROR_CLIENT_ERROR;
        }
    }




    /**
     * Returns the raw response bytes, or null when there is no connection, the reply is null or a
     * RemoteException occurs.
     */
    public byte[] transApdu(byte[] cmd) {
        if (checkServiceState() != BIND_SUCCESS) {
            return null;
        }
        try {
            byte[] result = iService.transiveAPDU(cmd);
            if (result != null) {
                return result;
            } else {
                return null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calling this while unbound binds first, because checkServiceState connects on demand;
     * without a connection it returns silently, and a RemoteException is only printed.
     */
    public void closeChannel() {
        if (checkServiceState() != BIND_SUCCESS) {
            return;
        }
        try {
            iService.closeSEChannel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds only if a bind succeeded, then clears the connection state so the next call's
     * checkServiceState binds again. The state is cleared even when unbindService throws.
     */
    public void cleanData() {
        try {
            if (mServiceIsBound && mServiceConnection != null) {
                Utils.getApp().getApplicationContext().unbindService(mServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iService = null;
        mServiceIsConnection = false;
        mServiceIsBound = false;
    }


}
