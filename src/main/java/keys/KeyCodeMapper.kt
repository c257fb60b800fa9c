package keys

import android.util.SparseIntArray

/**
 * Maps the key codes of external devices to Android key codes. The reader fills [keyMap] from a
 * key-codes file; lock on the map while changing it.
 */
object KeyCodeMapper {
    @JvmField
    val keyMap = SparseIntArray()

    /** The Android key code for the device's key code, or the key code itself when unmapped. */
    @JvmStatic
    fun map(keyCode: Int): Int = synchronized(keyMap) { keyMap.get(keyCode, keyCode) }
}
