package belbevel.videopoker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** This class serves to provide a location for the fragments to be wrapped into for display into a ViewPager.
 */
public class VideoPokerPagerAdapter extends FragmentPagerAdapter  {

    private ArrayList<Fragment> Fragments;  // array of fragments to be shown

    /**
     * The list is held by reference, not copied. It must be set before the pager calls getCount,
     * which reads its size.
     */
    public void setFragments(ArrayList<Fragment> fragments)
    {
        this.Fragments = fragments;
    }

    public VideoPokerPagerAdapter(FragmentManager fm) {
        super(fm);

    }  // end of VideoPokerPagerAdapter constructor

    @Override
    public Fragment getItem(int index) {
        Fragment ans = null;

        // Returns null for an index past the end, or when no list has been set.
        if(Fragments != null && index < Fragments.size()) ans = Fragments.get(index);
        return ans;

    } // end of VideoPokerPagerAdapter.getItem method

    @Override
    public int getCount() {
        return Fragments.size();
    } // VideoPokerPagerAdapter.getCount


}  // end of VideoPokerPagerAdapter class
