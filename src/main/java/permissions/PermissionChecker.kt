package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds a runtime permission. */
object PermissionChecker {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/** Answers whether the app holds a permission, for the screens that asked for it. */
class PermissionHelper(private val context: Context) {
    fun isGranted(permission: String): Boolean = PermissionChecker.hasPermission(context, permission)
}
