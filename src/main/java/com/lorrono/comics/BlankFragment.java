/*
 * Fragment that only inflates the fragment_blank layout without attaching it to the container, and
 * adds no behavior of its own at creation or view teardown.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BlankFragment extends android.support.v4.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
