/*
 * Receives the date picked in DateSelectDialog and, when the parent fragment is an
 * EditProfileFragment, sets its birthday. The month is shifted from the picker's 0-based value to
 * 1-based, so 11 becomes 12 for December.
 */
package com.lorrono.comics.dialog;

import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;

import com.lorrono.comics.EditProfileFragment;

  class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateSelectDialog fragment;

    DateSetListener(DateSelectDialog fragment) {
      this.fragment = fragment;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear,
        int dayOfMonth) {
      Fragment target = fragment.getParentFragment();
      if ( (target != null) && (target instanceof EditProfileFragment))
        ((EditProfileFragment)target).setBirthday(year, monthOfYear+1, dayOfMonth);
    }
  }
