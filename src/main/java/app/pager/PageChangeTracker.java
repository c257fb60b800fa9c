/*
 * Listens to page changes of the publication details pager and tells the app's session cache when
 * the user lands on the issue dates page or on an editions or supplements page. The selected
 * position becomes a page type through the adapter's pages list, and only a
 * PublicationDetailsPagerAdapter can supply that list.
 */
package app.pager;

import androidx.viewpager.widget.ViewPager;

import app.di.AppContainer;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import app.publications.ui.PublicationDetailsPagerAdapter;

import java.util.ArrayList;

/**
 * onPageScrollStateChanged and onPageScrolled do nothing; only onPageSelected records which details page the user landed on.
 */
public final class PageChangeTracker implements ViewPager.OnPageChangeListener {
    public final PublicationDetailsFragment fragment;

    public PageChangeTracker(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        ViewPager viewPager = this.fragment.viewPager;
        PublicationDetailsPagerAdapter.PageType pageType = null;
        // A missing pager, an adapter of another type or a null pages list all leave pageType
        // null, and the method then returns without reporting.
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        PublicationDetailsPagerAdapter publicationDetailsPagerAdapter = adapter instanceof PublicationDetailsPagerAdapter ? (PublicationDetailsPagerAdapter) adapter : null;
        if (publicationDetailsPagerAdapter != null) {
            ArrayList arrayList = publicationDetailsPagerAdapter.pages;
            // The position indexes pages directly, so it must lie within the list's range.
            pageType = arrayList != null ? (PublicationDetailsPagerAdapter.PageType) arrayList.get(i) : null;
        }
        if (pageType == null) {
            return;
        }
        switch (pageType) {
            case IssueDate:
                FragmentActivity activity = this.fragment.getActivity();
                // getActivity is null while the fragment is not attached, and then the event is
                // dropped instead of reported.
                if (activity == null) {
                    return;
                }
                AppContainer.getInstance().sessionCache.onIssueDatesShown(activity);
                return;
            case SupplementsView:
                // Supplements and editions pages both report onEditionsShown, and any other page
                // type reports nothing.
                FragmentActivity activity2 = this.fragment.getActivity();
                if (activity2 == null) {
                    return;
                }
                AppContainer.getInstance().sessionCache.onEditionsShown(activity2);
                return;
            case EditionsView:
                FragmentActivity activity3 = this.fragment.getActivity();
                if (activity3 == null) {
                    return;
                }
                AppContainer.getInstance().sessionCache.onEditionsShown(activity3);
                return;
            default:
                return;
        }
    }
}
