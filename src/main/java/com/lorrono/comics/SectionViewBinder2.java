/*
 * Binds each row of the downloaded-section list from its cursor. It handles four columns itself
 * and returns false for all others, so SimpleCursorAdapter binds those. The name column shows a
 * resume marker on the row matching the activity's playingSectionId. The current column shows
 * progress text and status, the total column drives a progress bar, and the status column picks a
 * status icon, or a selection icon in edit mode.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class SectionViewBinder2 implements SimpleCursorAdapter.ViewBinder {
    final DownloadSectionActivity activity;

    SectionViewBinder2(DownloadSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Indexes are looked up on every call. getColumnIndex gives -1 for a missing column, which
        // never matches a real columnIndex.
        int display_name_index = cursor.getColumnIndex("d_section_name");
        int downloadSectionIdColumn = cursor.getColumnIndex("v_section_id");
        int name_index = cursor.getColumnIndex("section_name");
        int total_index = cursor.getColumnIndex("total");
        int status_index = cursor.getColumnIndex("status");
        int current_index = cursor.getColumnIndex("current");
        int section_id_index = cursor.getColumnIndex("section_id");
        boolean handled = false;

        if (name_index == columnIndex) {
            if (activity.playingSectionId == cursor.getInt(section_id_index)) {
                // When v_section_id is null the text is built in grey from d_section_name, with a
                // note suggesting a re-download. Otherwise section_name is used; either way the
                // playing row gets the red resume tag.
                if (cursor.isNull(downloadSectionIdColumn)) {
                    ((TextView) view)
                            .setText(Html
                                    .fromHtml("<font color='#bebebe'>"
                                            + activity.emptyIfNull(cursor
                                            .getString(display_name_index))
                                            + "(建议重新下载)</font><font color='red'>[续看]</font>"));
                } else {
                    ((TextView) view).setText(Html.fromHtml(activity
                            .emptyIfNull(cursor.getString(name_index))
                            + "<font color='red'>[续看]</font>"));
                }
            } else {
                // Non-playing rows follow the same null check, but only the null case uses HTML;
                // the normal case is set as plain text.
                if (cursor.isNull(downloadSectionIdColumn)) {
                    ((TextView) view)
                            .setText(Html
                                    .fromHtml("<font color='#bebebe'>"
                                            + activity.emptyIfNull(cursor
                                            .getString(display_name_index)
                                            + "(建议重新下载)</font>")));
                } else {
                    ((TextView) view).setText(activity.emptyIfNull(cursor
                            .getString(name_index)));
                }
            }
            handled = true;
        } else if (current_index == columnIndex) {
            ((TextView) view).setText(cursor.getInt(current_index)
                    + "/"
                    + cursor.getInt(total_index)
                    + " "
                    + activity.getStatusText(cursor
                    .getInt(status_index)));

            // The text above reads current, a slash, total and then the status label; for example,
            // current 3 of total 10 gives "3/10 " followed by the label. It is grey when
            // section_name is null and dark otherwise.
            if (cursor.isNull(name_index)) {
                ((TextView) view).setTextColor(0xffbebebe);
            } else {
                ((TextView) view).setTextColor(0xff323232);
            }
            handled = true;
        } else if (total_index == columnIndex) {
            ProgressBar pb = (ProgressBar) view;
            // Max is total and progress is current, so current 3 of total 10 fills 30% of the bar.
            pb.setMax(cursor.getInt(total_index));
            pb.setProgress(cursor.getInt(current_index));
            // The drawable is swapped only above API level 10. Status 2 takes the downloading
            // drawable and every other status the paused one.
            if (Build.VERSION.SDK_INT > 10) {
                if (cursor.getInt(status_index) == 2) {
                    pb.setProgressDrawable(activity.getResources().getDrawable(
                            R.drawable.progressbar_downloading));
                } else {
                    pb.setProgressDrawable(activity.getResources().getDrawable(
                            R.drawable.progressbar_paused));
                }
            }
            handled = true;
        } else if (status_index == columnIndex) {
            int status = cursor.getInt(status_index);
            int iconResId = 0;

            int section_id = cursor
                    .getInt(cursor.getColumnIndex("section_id"));
            // In edit mode the icon shows selection instead of status. It is checked only when
            // section_id is a key in selectedSections with a true value.
            if (activity.editMode) {
                iconResId = R.drawable.comics_list_ic_study_normal;
                if (activity.selectedSections.indexOfKey(section_id) >= 0
                        && activity.selectedSections.get(section_id)) {
                    iconResId = R.drawable.comics_list_ic_study_check;
                }
            } else {
                // Statuses 0 to 3 each map to one icon; any other status leaves iconResId at 0.
                switch (status) {
                    case 0:
                        iconResId = R.drawable.icon_download_3;
                        break;
                    case 2:
                        iconResId = R.drawable.icon_download_2;
                        break;
                    case 1:
                        iconResId = R.drawable.icon_download_4;
                        break;
                    case 3:
                        iconResId = R.drawable.icon_download_1;
                        break;
                }
            }

            ((ImageView) view).setImageResource(iconResId);
            handled = true;
        }
        return handled;
    }
}
