/*
 * Encrypts named secrets under one AES key kept in private preferences. initializeVault must run
 * first: it loads or creates the key and sets the preferences. Until then, saves and removes do
 * nothing and loads return null. Each stored value is Base64 of a 12-byte random IV, then the GCM
 * ciphertext and its 16-byte tag.
 */
package com.ixrovio.library.common

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The vault for secrets (tokens, user id): each value is encrypted with AES-GCM under a
 * random 256-bit key made on first use. Key and encrypted values live in private preferences.
 */
object Cryptography {

    private const val VAULT_PREFS = "com.ixrovio.library.vault"
    private const val KEY_VAULT_KEY = "vault_key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private const val TAG_LENGTH_BITS = 128

    private var _prefs: SharedPreferences? = null
    private var _key: SecretKey? = null

    fun initializeVault(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences(VAULT_PREFS, Context.MODE_PRIVATE)
        val storedKey = prefs.getString(KEY_VAULT_KEY, null)
        // An existing key is reused, so values saved in earlier runs still decrypt.
        _key = if (storedKey != null) {
            SecretKeySpec(Base64.decode(storedKey, Base64.NO_WRAP), "AES")
        } else {
            val generator = KeyGenerator.getInstance("AES")
            generator.init(256)
            generator.generateKey().also {
                prefs.edit().putString(KEY_VAULT_KEY, Base64.encodeToString(it.encoded, Base64.NO_WRAP)).apply()
            }
        }
        _prefs = prefs
    }

    fun saveSecretString(name: String, value: String?) {
        // Silently ignored before initializeVault.
        val prefs = _prefs ?: return
        if (value == null) {
            removeSecretString(name)
            return
        }
        prefs.edit().putString(_entryName(name), _encrypt(value)).apply()
    }

    fun loadSecretString(name: String): String? {
        val stored = _prefs?.getString(_entryName(name), null) ?: return null
        return try {
            _decrypt(stored)
        } catch (e: Exception) {
            logException(this, e) { "Failed to decrypt secret $name" }
            null
        }
    }

    fun removeSecretString(name: String) {
        _prefs?.edit()?.remove(_entryName(name))?.apply()
    }

    private fun _entryName(name: String) = "secret_$name"

    private fun _encrypt(value: String): String {
        // A fresh IV per call, so the same value encrypts differently each time.
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, _key, GCMParameterSpec(TAG_LENGTH_BITS, iv))
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        // E.g. a 5-byte value gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    private fun _decrypt(stored: String): String {
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, _key, GCMParameterSpec(TAG_LENGTH_BITS, bytes, 0, IV_LENGTH))
        // The first 12 bytes are the IV; doFinal decrypts the rest and checks its tag.
        return String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
    }
}
