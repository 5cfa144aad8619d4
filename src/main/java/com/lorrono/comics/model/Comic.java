/*
 * Serializable comic record that accepts the same data under two sets of field names, a plain set
 * and a comic_-prefixed set. Each comic_ setter writes both members of its pair, while each plain
 * setter writes only its own member. The paired getters prefer the plain member and fall back to
 * the comic_ member when it is empty (for strings) or -1 (for counts). Callers therefore read one
 * value whichever naming the source used. Name, id, category, hand, isnew and topic_count have no
 * paired field.
 */
package com.lorrono.comics.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Comic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String author;
	private String category_name;
	private String comic_author;
	private String comic_cover;
	private int comic_favorite_count;
	private int comic_finished;
	private String comic_introduction;
	private String comic_new_volume;
	private String comic_read_time;
	private String comic_volum_update;
	private String cover_img;
	/**
	 * -1 marks the count as unset, so getFavorite_count falls back to comic_favorite_count; 0
	 * would be taken as a real value.
	 */
	private int favorite_count = -1;
	/**
	 * Uses the same -1 sentinel as favorite_count; getFinished reads it.
	 */
	private int finished = -1;
	private String hand;
	private int id;
	private String introduction;
	private int isnew;
	private String last_volume;
	private String last_volume_updated_at;
	private String name;
	private String read_times;
	private int topic_count;

	public String getAuthor() {
		// TextUtils.isEmpty treats both null and "" as empty, so an empty author yields
		// comic_author, which may itself be null.
		return TextUtils.isEmpty(author) ? comic_author : author;
	}

	public String getCategory_name() {
		return category_name;
	}

	public String getComic_author() {
		return comic_author;
	}

	public String getComic_cover() {
		return comic_cover;
	}

	public int getComic_favorite_count() {
		return comic_favorite_count;
	}

	public int getComic_finished() {
		return comic_finished;
	}

	public String getComic_introduction() {
		return comic_introduction;
	}

	public String getComic_new_volume() {
		return comic_new_volume;
	}

	public String getComic_read_time() {
		return comic_read_time;
	}

	public String getComic_volum_update() {
		return comic_volum_update;
	}

	public String getCover_img() {
		return TextUtils.isEmpty(cover_img) ? comic_cover : cover_img;
	}

	public int getFavorite_count() {
		// Example: with favorite_count still -1 and comic_favorite_count 12 this returns 12; after
		// setFavorite_count(0) it returns 0.
		return favorite_count == -1 ? comic_favorite_count : favorite_count;
	}

	public int getFinished() {
		return finished == -1 ? comic_finished : finished;
	}

	public String getHand() {
		return hand;
	}

	public int getId() {
		return id;
	}

	public String getIntroduction() {
		return TextUtils.isEmpty(introduction) ? comic_introduction : introduction;
	}

	public int getIsnew() {
		return isnew;
	}

	public String getLast_volume() {
		return TextUtils.isEmpty(last_volume) ? comic_new_volume : last_volume;
	}

	public String getLast_volume_updated_at() {
		return TextUtils.isEmpty(last_volume_updated_at) ? comic_volum_update : last_volume_updated_at;
	}

	public String getName() {
		return name;
	}

	public String getRead_times() {
		return TextUtils.isEmpty(read_times) ? comic_read_time : read_times;
	}

	public int getTopic_count() {
		return topic_count;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public void setComic_author(String comic_author) {
		// Also writing the plain field makes the last setter called win. setComic_author("A") then
		// setAuthor("B") makes getAuthor return B, while the reverse order returns A.
		this.author = comic_author;
		this.comic_author = comic_author;
	}

	public void setComic_cover(String comic_cover) {
		this.cover_img = comic_cover;
		this.comic_cover = comic_cover;
	}

	public void setComic_favorite_count(int comic_favorite_count) {
		// Also replaces the -1 sentinel in favorite_count, so getFavorite_count returns this value
		// until setFavorite_count overrides it.
		this.favorite_count = comic_favorite_count;
		this.comic_favorite_count = comic_favorite_count;
	}

	public void setComic_finished(int comic_finished) {
		this.finished = comic_finished;
		this.comic_finished = comic_finished;
	}

	public void setComic_introduction(String comic_introduction) {
		this.introduction = comic_introduction;
		this.comic_introduction = comic_introduction;
	}

	public void setComic_new_volume(String comic_new_volume) {
		this.last_volume = comic_new_volume;
		this.comic_new_volume = comic_new_volume;
	}

	public void setComic_read_time(String comic_read_time) {
		this.read_times = comic_read_time;
		this.comic_read_time = comic_read_time;
	}

	public void setComic_volum_update(String comic_volum_update) {
		this.last_volume_updated_at = comic_volum_update;
		this.comic_volum_update = comic_volum_update;
	}

	/**
	 * Writes only cover_img; setting it to null or "" makes getCover_img return comic_cover
	 * instead.
	 */
	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public void setHand(String hand) {
		this.hand = hand;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}

	public void setLast_volume(String last_volume) {
		this.last_volume = last_volume;
	}

	public void setLast_volume_updated_at(String last_volume_updated_at) {
		this.last_volume_updated_at = last_volume_updated_at;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRead_times(String read_times) {
		this.read_times = read_times;
	}

	public void setTopic_count(int topic_count) {
		this.topic_count = topic_count;
	}

}
