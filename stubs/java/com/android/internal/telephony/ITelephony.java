// Stand-in for the hidden platform interface ITelephony, with the two members the app calls: android-all 15
// has this class without endCall(). asInterface gives the binder's local ITelephony, or null when it has none.
package com.android.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephony extends IInterface {
    boolean endCall() throws RemoteException;

    abstract class Stub {
        public static ITelephony asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.android.internal.telephony.ITelephony");
            // AIDL's real Stub wraps a remote binder in a Proxy instead of giving null.
            return local instanceof ITelephony ? (ITelephony) local : null;
        }
    }
}
