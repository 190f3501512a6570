// Stand-in declaration of the device's hidden telephony interface, which CallBlockerForBlacklist
// obtains from TelephonyManager by reflection. The Android runtime in the build has no endCall(),
// so the app compiles against this one method. It must not extend android.os.IInterface.
package com.android.internal.telephony;

import android.os.RemoteException;

public interface ITelephony {
	boolean endCall() throws RemoteException;
}
