/* Stand-in for the carrier one-key sign-in SDK (not the real SDK): called members only. */
package org.ox.face;

public interface OxAuthLoginActivityCallback {
    /** The one-key login's token, for the game's server to exchange for the phone number. */
    void onToken(String token);
}
