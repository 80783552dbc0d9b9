/*
 * Serves a fixed list of Tab objects to a ViewPager, taking each page's title and view from its
 * tab. updateTabs pushes the same torrent and status to every tab, whether or not its page is
 * currently shown.
 */
package com.branonor.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabsAdapter extends PagerAdapter {

    private final Context context;
    private final List<Tab> tabs;

    public TabsAdapter(Context context, Tab... tabs) {
        this.context = context;
        // Copies the varargs into a list, so the order of the tabs given here is the page order.
        this.tabs = new ArrayList<>(Arrays.asList(tabs));
    }

    public void updateTabs(TorrentDownload torrent, TorrentStatus status) {
        for (Tab tab: tabs) {
            tab.updateTab(torrent, status);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // return title for tab
        return context.getString(tabs.get(position).getTitleResourceId());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions at or past the tab count are rejected with a message naming the position.
        if (position >= tabs.size()) {
            throw new IllegalArgumentException("Unknown tab " + position);
        }

        Tab tab = tabs.get(position);
        // A tab may hand back the same cached view each time, as FilesTab does, so the view is
        // added on instantiate and removed on destroy rather than rebuilt.
        View view = tab.getView(container);
        container.addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view itself serves as the page key, so pages are matched by identity.
        return view == object;
    }
}
