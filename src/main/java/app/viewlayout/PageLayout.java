/*
 * Works out the column count and page width for a page grid from the display size, density and the
 * issue shadow drawable's padding. The constructor reads the display metrics and the shadow
 * padding, then calls computeLayout, which can be called again later with new dimensions. Large
 * screens divide the height, minus 44dp, into columns of square pages. Other screens divide the
 * width, minus margins, into columns at least 190dp wide. Both cases use at least two columns.
 */
package app.viewlayout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

public final class PageLayout {
    public final Rect shadowPadding;
    public boolean isHub;
    public boolean isLandscape;
    public int pageWidth;
    public int columnCount;
    public int viewWidth;
    public final int margin;

    public PageLayout(Context context, boolean isHub) {
        // Layout id 0 selects the large-screen branch of computeLayout, and 1 selects the other.
        int viewLayoutId = !ScreenUtils.isLargeScreen() ? 1 : 0;

        this.isHub = isHub;

        if (ScreenUtils.isLargeScreen()) {
            // At density 2 this gives a margin of 32 pixels on large screens and 28 otherwise.
            this.margin = (int) (ScreenUtils.density * 16f);
        } else {
            this.margin = (int) (ScreenUtils.density * 14f);
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        this.isLandscape = displaymetrics.widthPixels >= displaymetrics.heightPixels;

        Drawable drawable = context.getResources().getDrawable(R.drawable.issue_shadow);
        shadowPadding = new Rect();
        drawable.getPadding(shadowPadding);

        // Each of these three sides gets at least 8dp of padding.
        shadowPadding.left   = Math.max((int) (ScreenUtils.density * 8f), shadowPadding.left);
        shadowPadding.right  = Math.max((int) (ScreenUtils.density * 8f), shadowPadding.right);
        shadowPadding.top    = Math.max((int) (ScreenUtils.density * 8f), shadowPadding.top);
        // don't do shadowPadding.bottom

        computeLayout(displaymetrics.widthPixels, displaymetrics.heightPixels, viewLayoutId);
    }

    public final void computeLayout(int width, int height, int viewLayoutId) {
        // isLandscape is refreshed here because adjustColumnCount reads it.
        this.isLandscape = width >= height;
        this.viewWidth = width;

        if (viewLayoutId == 0) {
            // Example at density 1 on a large screen, with height 800, shadow top 8 and bottom 0:
            // 756/190 gives 3 columns, and (756+8)/3-8 = 246.67 gives a page width of 246.
            float widthToTest = height - 44f * ScreenUtils.density;
            int pageSize =  (int)(190 * ScreenUtils.density);

            this.columnCount = (int)(widthToTest / (aspectRatio() * pageSize));
            this.columnCount = adjustColumnCount(width, height, this.columnCount);
            this.columnCount = Math.max(2, this.columnCount);

            widthToTest += shadowPadding.top + shadowPadding.bottom;
            widthToTest /= this.columnCount;
            widthToTest -= shadowPadding.top + shadowPadding.bottom;
            this.pageWidth = (int)(widthToTest / aspectRatio());

            // result is not used
            Math.max(2, (int)((height - 44f * ScreenUtils.density) / (int)(124 * ScreenUtils.density)));

        } else {
            float widthToTest = width - margin * 2;

            widthToTest -= shadowPadding.left + shadowPadding.right;

            // Example at density 2, width 720, side shadows of 16: 720-56-32 = 632, and 632/380
            // gives 1 column, raised to 2. The page width is then (632+32)/2-32 = 300.
            this.columnCount = (int)(widthToTest / ((int)(190 * ScreenUtils.density)));
            this.columnCount = adjustColumnCount(width, height, this.columnCount);
            this.columnCount = Math.max(2, this.columnCount);

            // The width left after margins is split equally between the columns, then each
            // column's side shadow is taken off its share.
            this.pageWidth = (int)((widthToTest + shadowPadding.left + shadowPadding.right) / columnCount * 1.0f
                    - (shadowPadding.left + shadowPadding.right));
        }
    }

    public final int adjustColumnCount(int width, int height, int columnCount) {
        // An extra column is added only for a hub in portrait at density up to 1.5, on a large
        // screen with screenSize below 4, when the display is near-square. For example, 800x1000
        // has a ratio of 1.25, which gives one extra column.
        if (isHub && !isLandscape && ScreenUtils.density <= 1.5f && ScreenUtils.isLargeScreen()
                && ScreenUtils.screenSize < 4) {
            int maxDimension = Math.max(width, height);
            int minDimension = Math.min(width, height);

            // A display counts as near-square when its long side is under 1.4 times the short one.
            if ((float) maxDimension / minDimension < 1.4f) {
                return columnCount + 1;
            }
        }

        return columnCount;
    }

    public final float aspectRatio() {
        // Height-to-width ratio of a page: square on large screens and 1.36 otherwise. toString
        // uses it, so a width of 300 gives a height of 408.
        return ScreenUtils.isLargeScreen() ? 1f : 1.36f;
    }

    @Override
    public final String toString() {
        return "Height=" + (int)(pageWidth * aspectRatio()) + " Width=" + pageWidth + " Hub=" + isHub;
    }
}
