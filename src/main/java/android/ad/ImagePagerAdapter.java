/*
 * Feeds a ViewPager from a fixed list of prebuilt views; the page count is the list's size, and no
 * page view is created or recycled here.
 */
package android.ad;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the paged exit dialog, one ad image view each.
 */
final class ImagePagerAdapter extends PagerAdapter
{
    ImagePagerAdapter(List<View> views)
    {
        this.views = views;
    }

    public int getCount()
    {
        return views.size();
    }

    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(views.get(position));
        // The view itself serves as the page's key, which is why isViewFromObject compares by
        // identity and destroyItem casts the key back to a View.
        return views.get(position);
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    final List<View> views;
}
