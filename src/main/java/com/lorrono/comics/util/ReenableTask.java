/*
 * Runnable posted by ClickDebouncer that reopens its gate by setting enabled back to true.
 */
package com.lorrono.comics.util;

class ReenableTask implements Runnable{
	final ClickDebouncer owner;
	ReenableTask(ClickDebouncer owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.enabled = true;
	}
}
