/*
 * Serializable comment record that can nest another Comment through reply, with author details
 * held in a User.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set explicitly to 0; this class only stores and returns it and gives its values no meaning.
	 */
	private int b_reply = 0;
	private String content;
	private String create_timestr;
	private int id;
	/**
	 * Has the same type as this class, so a reply can itself hold a reply; nothing here limits the
	 * depth.
	 */
	private Comment reply;
	private User user_info;

	public int getB_reply() {
		return b_reply;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_timestr() {
		return create_timestr;
	}

	public int getId() {
		return id;
	}

	public Comment getReply() {
		return reply;
	}

	public User getUser_info() {
		return user_info;
	}

	public void setB_reply(int b_reply) {
		this.b_reply = b_reply;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_timestr(String create_timestr) {
		this.create_timestr = create_timestr;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReply(Comment reply) {
		this.reply = reply;
	}

	public void setUser_info(User user_info) {
		this.user_info = user_info;
	}

}
