/* Stand-in for the carrier one-key sign-in SDK (not the real SDK): called members only. */
package org.ox.face;

public interface OxAuthLoginActivityCallback {
}
