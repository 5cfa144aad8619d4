/*
 * Receives the new page index each time it changes.
 */
package com.lorrono.comics.view;

public interface PageIndexListener {

	void onIndexChanged(int newIndex);
}
