package com.lorrono.comics.model;

/**
 * Reply to topics_publish, topic_up and topic_down: the topic as it now is.
 */
public class ResultTopic extends ErrorCode {
    private static final long serialVersionUID = 1L;

    private Topic topic;

    public Topic getTopic() {
        return topic;
    }
}
