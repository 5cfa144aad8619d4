/*
 * Immutable wrapper that carries one Topic, fixed at construction and read through getTopic().
 */
package com.lorrono.comics.event;

import com.lorrono.comics.model.Topic;

public class TopicHolder {

	private Topic topic;

	public TopicHolder(Topic topic) {
		this.topic = topic;
	}

	public Topic getTopic() {
		return topic;
	}

}
