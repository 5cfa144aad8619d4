/*
 * Holder that bundles an icon, a count, a view and an index for one list item; the fields are
 * package-visible and set through setters.
 */
package com.lorrono.comics.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ItemHolder{
	
	Drawable icon;
	int count;
	View view;
	int index;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setIcon(Drawable icon){
		this.icon = icon;
	}
	public void setView(View view){
		this.view = view;
	}
	public View getView() {
		return view;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public Drawable getIcon() {
		return icon;
	}
}
