/*
 * Forwards a click on a section button to the activity's toggleSection, passing false as the
 * second argument.
 */
package com.lorrono.comics;

import android.view.View;

class SelectButtonClickListener implements View.OnClickListener {
    final SelectButtonBinder binder;

    SelectButtonClickListener(SelectButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        binder.activity.toggleSection(view, false);
    }
}
