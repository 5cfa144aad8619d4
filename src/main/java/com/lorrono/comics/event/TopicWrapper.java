/*
 * Immutable Topic wrapper, the same shape as TopicHolder but a distinct type.
 */
package com.lorrono.comics.event;

import com.lorrono.comics.model.Topic;

public class TopicWrapper {

	private Topic topic;

	public TopicWrapper(Topic topic) {
		this.topic = topic;
	}

	public Topic getTopic() {
		return topic;
	}

}
