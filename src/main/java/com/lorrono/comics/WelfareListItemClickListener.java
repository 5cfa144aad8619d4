/*
 * Opens WelfareImageActivity for a tapped grid item. The Welfare is read from the adapter at the
 * tapped position and passed as the "welfare" extra.
 */
package com.lorrono.comics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrono.comics.model.Welfare;

class WelfareListItemClickListener implements AdapterView.OnItemClickListener {

    final WelfareListFragment fragment;

    WelfareListItemClickListener(WelfareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        Welfare welfare = (Welfare) parent.getAdapter().getItem(position);
        // A null item from the adapter starts no activity.
        if (welfare != null) {
            Activity activity = fragment.getActivity();
            Intent intent = new Intent(activity, WelfareImageActivity.class);
            intent.putExtra("welfare", welfare);
            fragment.startActivity(intent);
        }
    }

}
