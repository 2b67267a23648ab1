/*
 * Keeps the three indicator dots in step with the pager. On each page selection, the dot at that
 * position is selected and the others are cleared, so at most one dot shows as current.
 */
package android.ad;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * Selects the dot of the page that the paged exit dialog shows.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener
{
    PageChangeListener(MultiImageExitDialog parent, ImageView dot0, ImageView dot1, ImageView dot2)
    {
        this.parent = parent;
        this.dots = new ImageView[] { dot0, dot1, dot2 };
    }

    public void onPageSelected(int position)
    {
        for (int i = 0; i < dots.length; i++)
        {
            // A position above 2 leaves every dot unselected.
            dots[i].setSelected(i == position);
        }
    }

    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    final MultiImageExitDialog parent;
    final ImageView[] dots;
}
