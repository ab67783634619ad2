// Stand-ins for the card-reader SDK's offline key and cipher providers (com.stripe.offlinemode.cipher):
// an AES key kept in the Android key store under one alias, and the AES-GCM cipher that uses it.
package com.stripe.offlinemode.cipher

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

class OfflineAesKeyProvider {
    /** The stored key, made on first use. */
    fun getKey(): Key {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        keyStore.getKey(KEY_ALIAS, null)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return generator.generateKey()
    }

    private companion object {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val KEY_ALIAS = "com.stripe.terminal.offline"
    }
}

class OfflineCipherProvider {
    fun getCipher(): Cipher = Cipher.getInstance("AES/GCM/NoPadding")
}
