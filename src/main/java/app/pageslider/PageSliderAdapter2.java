/*
 * Shows the page slider's sections, taken from pageSlider.pageProviders, in a RecyclerView. The
 * constructor first runs measureItems, which measures each section label offscreen and stores its
 * size, then adds the sizes into totalSize. onCreateViewHolder inflates the rows and gives every
 * row the one shared click listener. onBindViewHolder marks the row whose page range holds the
 * controller's selected page, then lets the holder restyle itself. Subclasses supply bindSection.
 */
package app.pageslider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;
import com.evsanor.pressreader.android.pageslider.PageSliderController;

import java.util.ArrayList;

import article.media.PageInfo;

import listeners.ItemClickListener;

public abstract class PageSliderAdapter2 extends RecyclerView.Adapter {
    public final Context context;
    public final PageSliderController pageSlider;

    /**
     * Sum of every section's measuredSize from the latest measureItems run. It is reset to zero at
     * the start of each run, so it reflects pageProviders only as of that call.
     */
    public int totalSize;

    public final ItemClickListener clickListener = new ItemClickListener(this, 1);

    public PageSliderAdapter2(Context context, PageSliderController pageSlider) {
        this.context = context;
        this.pageSlider = pageSlider;
        // Runs before the first layout, so pageProviders must already hold the sections when the
        // adapter is built.
        measureItems();

        // getItemId returns the position, so ids stay stable only while section order does not
        // change.
        setHasStableIds(true);
    }

    public final void measureItems() {
        totalSize = 0;
        Point p = ScreenUtils.getDisplaySize(context);

        // This holder exists only to measure labels and is never attached. Its parent group is
        // null, and updateAppearance reads that parent on phones, so the holder is not passed
        // there.
        final @SuppressLint("InflateParams") PageSliderViewHolder2 dummyViewHolder = new PageSliderViewHolder2(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), null);
        // A value of -2 is WRAP_CONTENT for both dimensions, which gives the detached view layout
        // params so it can be measured.
        dummyViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));

        // Unchecked cast, so every provider in the list must be a PageSliderItem2.
        ArrayList<PageSliderItem2> sections = (ArrayList<PageSliderItem2>) pageSlider.pageProviders;
        for (PageSliderItem2 sliderItem : sections) {
            dummyViewHolder.item = sliderItem;

            dummyViewHolder.textView.setText(sliderItem.label);
            dummyViewHolder.itemView.setTag(dummyViewHolder);

            if (ScreenUtils.isLargeScreen()) {
                // Passing 0 as the spec means UNSPECIFIED, so the result is the label's natural
                // one-line width, which is the size used for a horizontal tablet strip.
                dummyViewHolder.itemView.measure(0, 0);
                sliderItem.measuredSize = dummyViewHolder.itemView.getMeasuredWidth();
            } else {
                // The width is capped at the display width (AT_MOST) and the height is left
                // unspecified, so a long label wraps. Its full wrapped height then becomes the
                // section's size in the vertical phone list.
                dummyViewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(p.x, View.MeasureSpec.AT_MOST), 0);
                sliderItem.measuredSize = dummyViewHolder.itemView.getMeasuredHeight();
            }
            totalSize += sliderItem.measuredSize;
        }
    }

    public final PageSliderItem2 getItem(int position) {
        return (PageSliderItem2) pageSlider.pageProviders.get(position);
    }

    @Override
    public final int getItemCount() {
        return pageSlider.pageProviders.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final PageSliderViewHolder2 holder = (PageSliderViewHolder2) viewHolder;
        holder.item = (PageSliderItem2) pageSlider.pageProviders.get(position);
        holder.textView.setText(holder.item.label);
        holder.itemView.setTag(holder);

        final PageInfo page = pageSlider.getSelectedPage();
        // Stores the selection on the item so updateAppearance can read it. The item is selected
        // when the selected page number falls inside the item's range.
        holder.item.selected = holder.item.containsPage(page);
        holder.rootView.setSelected(holder.item.selected);
        // On phones, updateAppearance runs next and sets the text color again from the row's
        // scale, unless the row is selected.
        holder.textView.setTextColor(holder.item.selected ? PageSliderViewHolder2.colorSelected : PageSliderViewHolder2.colorNormal);
        holder.updateAppearance();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") final PageSliderViewHolder2 holder = new PageSliderViewHolder2(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), parent);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    public abstract void bindSection(PageSliderViewHolder2 vvhSlider);
}
