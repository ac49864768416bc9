/* Stand-in (not the real device-identifier SDK): the identifiers handed to IIdentifierListener. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
