// Stand-in for the card-reader SDK's OfflineConnectionCipher: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.offlinemode.cipher;

import java.security.Key;
import javax.crypto.Cipher;
import javax.inject.Provider;

public class OfflineConnectionCipher {
    private final Cipher cipher;
    private final Key key;

    public OfflineConnectionCipher(Cipher cipher, Key key) {
        this.cipher = cipher;
        this.key = key;
    }
}
