/*
 * Immutable wrapper that carries one MessageCount, fixed by the constructor and exposed only
 * through getMessageCount(), with no setter.
 */
package com.lorrono.comics.event;

import com.lorrono.comics.model.MessageCount;

public class MessageCountHolder {

	private MessageCount messageCount;

	public MessageCountHolder(MessageCount messageCount) {
		this.messageCount = messageCount;
	}

	public MessageCount getMessageCount() {
		return messageCount;
	}

}
