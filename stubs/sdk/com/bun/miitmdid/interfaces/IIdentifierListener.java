/* Stand-in (not the real device-identifier SDK): told whether identifiers are supported, and given them. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier idSupplier);
}
