/*
 * Serializable response for a main listing: Banner entries, an array of category strings and a
 * list of ThemeItem entries, with ErrorCode fields inherited.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class MainTag extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Banner> banners;
	/**
	 * A plain array, stored and returned as the same reference.
	 */
	private String[] categories;
	private List<ThemeItem> lists;

	public List<Banner> getBanners() {
		return banners;
	}

	public String[] getCategories() {
		return categories;
	}

	public List<ThemeItem> getLists() {
		return lists;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public void setLists(List<ThemeItem> lists) {
		this.lists = lists;
	}

}
