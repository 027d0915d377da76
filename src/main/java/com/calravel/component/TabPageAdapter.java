/*
 * Subclasses answer, for each tab position, either a title or a pair of icon names, and also the
 * program now on air. The count sets how many positions exist.
 */
package com.calravel.component;

/**
 * Supplies the tabs of a PagedTabsView.
 */
public abstract class TabPageAdapter {

    public abstract int getCount();

    /**
     * The tab's text, or null for a tab that shows an icon instead.
     */
    public abstract CharSequence getPageTitle(int position);

    /** Image name or URL of the icon of a selected tab. */
    public abstract String getActiveIcon(int position);

    /** Image name or URL of the icon of a tab that is not selected. */
    public abstract String getInactiveIcon(int position);

    /** The program currently on air for the tab. */
    public abstract String getProgramName(int position);
}
