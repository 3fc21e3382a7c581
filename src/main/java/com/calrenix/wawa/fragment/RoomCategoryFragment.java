/*
 * Builds one RoomListFragment for each room category passed in the arguments and shows them in a
 * ViewPager with a sliding tab strip. initViews reads the category list and creates each child
 * with its own category bundle. It also hands each child the shared scroll listener if one was set
 * beforehand, and collects the tab titles in the same order. The private adapter then serves
 * fragments and titles by position from those two collections. For the children to receive the
 * scroll listener, setScrollListener has to be called before initViews.
 */
package com.calrenix.wawa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.RoomCategoryBean;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class RoomCategoryFragment extends BaseFragment {

  @BindView(R.id.tab_list)
  SlidingTabLayout mTabList;
  @BindView(R.id.vp)
  ViewPager vp;
  /**
   * Filled from the "RoomCategoryBean" argument list. Its order sets both the tab order and the
   * page order.
   */
  public ArrayList<RoomCategoryBean> categories;
  private String[] tabTitles;
  /**
   * Runs parallel to tabTitles: index i holds the page whose title is tabTitles[i].
   */
  private ArrayList<Fragment> fragments = new ArrayList<>();
  private CategoryPagerAdapter adapter;
  private RoomListFragment.RoomListScrollListener scrollListener;

  public void setScrollListener(RoomListFragment.RoomListScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_room_category;
  }

  @Override
  protected void initViews() {
    categories = getArguments().getParcelableArrayList("RoomCategoryBean");
    adapter = new CategoryPagerAdapter(getActivity().getSupportFragmentManager());
    // One title slot per category, so an empty list gives zero titles and zero pages.
    tabTitles = new String[categories.size()];

    int i = 0;
    for (RoomCategoryBean category : categories) {
      RoomListFragment fragment = new RoomListFragment();
      // Only children created after the listener was set receive it. A later setScrollListener
      // call leaves the existing pages without it.
      if (scrollListener != null) {
        fragment.setScrollListener(scrollListener);
      }
      Bundle bundle = new Bundle();
      bundle.putParcelable("RoomCategoryBean", category);
      fragment.setArguments(bundle);
      fragments.add(fragment);
      // The title index advances together with the fragment list, so page 0 gets the first
      // category's catName.
      tabTitles[i++] = category.catName;
    }

    vp.setAdapter(adapter);
    mTabList.a(vp, tabTitles, getActivity(), fragments);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    adapter = null;
    scrollListener = null;
  }

  private class CategoryPagerAdapter extends FragmentPagerAdapter {

    public CategoryPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
      // A position maps straight onto the list built in initViews. Valid positions run from 0 to
      // getCount() - 1.
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Titles are read by the same index as getItem, so a tab and its page always match.
      return tabTitles[position];
    }
  }
}
