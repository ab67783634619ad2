/*
 * Turns scanner output from a handheld device into cleaned code strings and hands them to a single
 * registered listener. Scans arrive through broadcast intents (processIntent, processUserMessage),
 * clipboard contents and key events. Key events are buffered character by character until the
 * configured terminator arrives or 100 ms pass without a new key. All paths meet in _deliverScan,
 * which strips terminator, prefix and postfix using the values updateConfiguration copies from the
 * device's ScanManager, so that call should come before scans are expected. The processing methods
 * do nothing when DeviceHelper reports no scanning hardware.
 */
package com.ixrovio.managers

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.text.Html
import android.view.KeyEvent

import androidx.core.content.ContextCompat

import com.ixrovio.common.JanamScanReceiver
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.helpers.DeviceHelper
import com.ixrovio.library.managers.AnalyticsManager

import device.common.DecodeResult
import device.common.KeyCode
import device.sdk.ScanManager

@DebugLoggingEnabled(false)
class JanamScanManager private constructor() {

  /**
   * The constructor is private, so instances come only from the factory given to Singleton.
   */
  companion object: Singleton<JanamScanManager>({JanamScanManager()}) {
    const val UNICODE_TERMINATOR_LF = 0x000A
  }

  private var _decodeResult: DecodeResult? = null
    get() {
      // Created once and then reused; it stays null on devices without scanning hardware.
      if (field == null && DeviceHelper.hasScanningHardware()) {
        field = DecodeResult()
      }
      return field
    }
  private var _scanManager: ScanManager? = null
    get() {
      // Each read constructs a new ScanManager when hardware is present; otherwise the backing
      // field, still null, is returned.
      if (DeviceHelper.hasScanningHardware()) {
        field = ScanManager()
      }
      return field
    }
  private val _adaptiveScanningEnabled = true

  /**
   * Only one listener is kept: a new call to setCodeReceiver replaces it, and null stops delivery.
   */
  private var codeListener: ((code: String) -> Unit)? = null
  var terminator = 0
  var prefix = ""
  var postfix = ""

  /**
   * Collects characters from processKeyEvent between deliveries; _deliverScan empties it after
   * handing a code to the listener.
   */
  private var keypressBuffer = ""
  private var previousKeyCode = -1
  /**
   * The no-argument Handler binds to the creating thread's Looper, so the delayed delivery runs on
   * that thread.
   */
  private val handler = Handler()

  fun setCodeReceiver(codeListener: ((code: String) -> Unit)?) {
    this.codeListener = codeListener
  }

  private fun _deliverScan(code: String) {
    if (!DeviceHelper.hasScanningHardware()) { return }
    logDebug { "Raw Scan: $code" }

    val qrCodeExtraction = _extractQrCodeFromScan(code)

    if (qrCodeExtraction.equals("READ_FAIL")) {
      logDebug { "Ignored READ_FAIL" }
      return
    }

    logDebug { "Extracted QR Code: $qrCodeExtraction" }
    codeListener?.invoke(qrCodeExtraction)
    keypressBuffer = ""
  }

  private fun _extractQrCodeFromScan(scan: String): String {
    if (!DeviceHelper.hasScanningHardware()) { return "" }
    if (!_adaptiveScanningEnabled) { return scan }

    var tempResult = scan
    // The terminator codes match those in _isCharacterTerminator. The terminator character is
    // still in the key buffer when delivery fires, so it is cut first, before the postfix.
    // Example: with terminator 5, prefix "]Q", postfix "#" and scan "]QABC#\n", the string becomes
    // "]QABC#", then "ABC#", then "ABC".
    when (terminator) {
      2 -> if (scan.endsWith(" ")) { tempResult = scan.substring(0, scan.length - 1) }
      3 -> if (scan.endsWith("\t")) { tempResult = scan.substring(0, scan.length - 1) }
      5 -> if (scan.endsWith("\n")) { tempResult = scan.substring(0, scan.length - 1) }
      6 -> if (scan.endsWith("\t\n")) { tempResult = scan.substring(0, scan.length - 2) }
    }
    if (prefix.length > 0 && tempResult.startsWith(prefix)) {
      tempResult = tempResult.substring(prefix.length)
    }
    if (postfix.length > 0 && tempResult.endsWith(postfix)) {
      tempResult = tempResult.substring(0, tempResult.length - postfix.length)
    }
    return tempResult
  }

  /**
   * Returns null when no terminator is configured or there is no hardware, meaning timing decides
   * where a scan ends; otherwise true or false. Unlisted codes give false, so key input alone
   * never ends a scan.
   */
  private fun _isCharacterTerminator(previousCode: Int, unicodeChar: Int): Boolean? {
    if (!DeviceHelper.hasScanningHardware()) { return null }
    return when(terminator) {
      0 -> { // no terminator
        null
      }
      2 -> { // space
        unicodeChar == KeyCode.KeySpace.unicodeChar
      }
      3 -> { // tab
        unicodeChar == KeyCode.KeyTab.unicodeChar
      }
      5 -> { // newline
        unicodeChar == UNICODE_TERMINATOR_LF
      }
      6 -> { // tab + newline
        // previousCode carries the prior key's character, so only "\t" followed by "\n" ends the
        // scan.
        unicodeChar == UNICODE_TERMINATOR_LF && previousCode == KeyCode.KeyTab.unicodeChar
      }
      else -> {
        false
      }
    }
  }

  fun processClipboardData(clip: ClipData) {
    if (!DeviceHelper.hasScanningHardware()) { return }

    if (clip.itemCount > 0 && clip.getItemAt(0) != null && clip.getItemAt(0).text != null) {
      _deliverScan(clip.getItemAt(0).text.toString())
    }
  }

  fun processIntent(intent: Intent) {
    if (!DeviceHelper.hasScanningHardware()) { return }

    try {
      val length = intent.getIntExtra("EXTRA_EVENT_DECODE_LENGTH", 0)
      val decodeBytes = intent.getByteArrayExtra("EXTRA_EVENT_DECODE_VALUE")
      if (decodeBytes != null) {
        // A missing length extra yields 0 and an empty string; a length beyond the array size
        // throws and lands in the catch.
        val result = String(decodeBytes, 0, length)
        _deliverScan(result)
      }
    } catch(e: Exception) {
      AnalyticsManager.getInstance().logException(this, e)
    }
  }

  fun processKeyEvent(event: KeyEvent): Boolean {
    if (!DeviceHelper.hasScanningHardware()) { return false }

    // Evoke the character's unicode value
    val unicodeChar = event.getUnicodeChar()
    val convertedUnicodeChar = Html.fromHtml("&#$unicodeChar;")

    logDebug { "keyEvent: ${convertedUnicodeChar} - $unicodeChar" }

    // Skip keys that carry no character
    if (unicodeChar != 0) {
      keypressBuffer += convertedUnicodeChar
    }

    // Depending on the terminator that is set, we may only want to
    // deliver the scan under very specific circumstances
    // For example: Space or Tab
    var isCharacterTerminator = _isCharacterTerminator(previousKeyCode, unicodeChar)

    // If no terminator is set, continuously reset
    // the handler until 100ms have passed without
    // a new letter being added to the string
    if (isCharacterTerminator == null) {
      // Cancelling the pending delivery on every keystroke restarts the 100 ms timer. For example,
      // keys 40 ms apart form one scan, delivered 100 ms after the last key.
      handler.removeCallbacksAndMessages(null)
    }

    // The blank check keeps a lone terminator or whitespace from producing an empty delivery.
    if (isCharacterTerminator == true && !keypressBuffer.isBlank()) {
      _deliverScan(keypressBuffer)
      return true
    } else if (isCharacterTerminator == null && !keypressBuffer.isBlank()) {
      handler.postDelayed({
        _deliverScan(keypressBuffer)
      }, 100)
      return true
    }

    // This is only updated when the key did not end a scan, so the tab is still recorded when the
    // newline of terminator 6 arrives.
    previousKeyCode = unicodeChar
    return false
  }

  fun processUserMessage(intent: Intent) {
    if (!DeviceHelper.hasScanningHardware()) { return }

    try {
      _scanManager?.aDecodeGetResult(_decodeResult?.recycle())
      _decodeResult?.toString()?.let { _deliverScan(it) }
    } catch (e: Exception) {
      AnalyticsManager.getInstance().logException(this, e)
    }
  }

  fun registerReceiver(context: Context) {
    var filter = IntentFilter()
    filter.addAction("device.common.USERMSG")
    filter.addAction("device.scanner.EVENT")
    // The scanner service of the device sends these broadcasts from another app
    ContextCompat.registerReceiver(context, JanamScanReceiver(), filter, ContextCompat.RECEIVER_EXPORTED)
  }

  fun updateConfiguration(scanManager: ScanManager) {
    logDebug { "updateConfiguration()" }

    // Cache result as we read it
    val prefixEnabled  = scanManager.aDecodeGetPrefixEnable() == 1
    prefix = if(prefixEnabled) scanManager.aDecodeGetPrefix() else ""
    val postfixEnabled = scanManager.aDecodeGetPostfixEnable() == 1
    postfix = if(postfixEnabled) scanManager.aDecodeGetPostfix() else ""

    terminator = scanManager.aDecodeGetTerminator()

    // Results must arrive as user messages (type 3)
    if (scanManager.aDecodeGetResultType() != 3) {
      scanManager.aDecodeSetResultType(3)
    }
  }
}
