/*
 * Contract for pager adapters: an int value for each index, plus the number of entries.
 */
package app.indicator;

public interface IconPagerAdapter
{
    int getIconResId(int index);

    int getCount();
}
