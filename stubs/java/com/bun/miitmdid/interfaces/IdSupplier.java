// Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid.interfaces): the device identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    /**
     * Only getOAID here.
     */
    String getOAID();
}
