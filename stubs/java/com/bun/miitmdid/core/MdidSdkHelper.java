// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core): this host has no OAID service, so
// every request is answered at once as not supported, with a supplier that has no OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /**
     * Void here; MSA's InitSdk returns an int code.
     */
    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        IdSupplier supplier = () -> null;
        listener.OnSupport(false, supplier);
    }
}
