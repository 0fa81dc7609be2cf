package belbevel.videopoker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Wraps a supplied view in a fragment so it can be presented as a fragment.


public class ViewHolderFragment extends Fragment {


    private View suppliedView;  // this is the view to be enclosed in a fragment and then re-presented

    public void setView(View view){
    suppliedView=view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the same supplied view each time. If setView was not called first, the fragment
        // gets no view.
        return suppliedView;
    }
}
