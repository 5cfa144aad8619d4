/*
 * Reader callbacks for page selection, double-page state with a size, and load completion.
 */
package com.lorrono.comics.view;

public interface ReaderListener {

	void onPageSelected(int position);

	void onDoubleStateChanged(boolean isDouble, int size);

	void onLoadFinished();

}
