package imaging

import android.content.Context
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import images.ImageLoader

/**
 * The card image sizing used by the alternative home loader: card images get the display's width
 * and its height below the status bar, instead of measuring themselves (0 x 0).
 */
class ImageLoaderImpl(context: Context) : ImageLoader(
    context,
    ScreenUtils.getDisplaySize(context).x,
    ScreenUtils.getDisplaySize(context).y - ScreenUtils.getStatusBarHeight(context)
)
