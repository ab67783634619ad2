// Stand-in for the hardware scanner vendor SDK's device.common.KeyCode (a vendor jar that no registry
// serves): the keys the app compares scanner terminators with, by the character each one types.
package device.common

enum class KeyCode(val unicodeChar: Int) {
    KeySpace(' '.code),
    KeyTab('\t'.code)
}
