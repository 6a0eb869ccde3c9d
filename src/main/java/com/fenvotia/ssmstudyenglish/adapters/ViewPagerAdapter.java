/*
 * Backs a ViewPager with one page per title: each page inflates a layout whose text view shows the
 * matching entry of contents, and the tab text comes from titles. The page count comes from titles
 * alone, so contents needs at least as many entries or instantiateItem throws
 * ArrayIndexOutOfBoundsException.
 */
package com.fenvotia.ssmstudyenglish.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fenvotia.ssmstudyenglish.R;

/**
 * One scrollable page per title; page i shows contents[i] under the tab titles[i].
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final String[] titles;
    private final String[] contents;

    public ViewPagerAdapter(Context context, String[] titles, String[] contents) {
        this.context = context;
        this.titles = titles;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.custom_layout_view_pager, container, false);
        TextView txtContent = page.findViewById(R.id.txtContent);
        txtContent.setText(contents[position]);
        // The page view is added to the container and returned as its own key, which is why
        // isViewFromObject compares by identity and destroyItem casts the key back to a View.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
