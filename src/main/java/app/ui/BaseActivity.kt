package app.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's base activity: the reader activity and the screens built on it extend it, so views
 * such as the hot-spot floating button can reach their activity through this type.
 */
open class BaseActivity : AppCompatActivity()
