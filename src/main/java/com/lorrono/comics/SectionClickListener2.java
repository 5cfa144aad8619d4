/*
 * Section button click that asks the binder's activity to switch to the tagged section's id and
 * name.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Section;

class SectionClickListener2 implements android.view.View.OnClickListener {

	final SectionBinder binder;

	SectionClickListener2(SectionBinder b) {
		this.binder = b;
	}

	@Override
	public void onClick(View v) {
		// Relies on the Section tag that SectionBinder sets on every button.
		Section section = (Section) v.getTag();
		binder.activity.switchSection(section.getId(), section.getName());
	}
}
