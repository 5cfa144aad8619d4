/*
 * Extends PictureV2 with reading-page display data: a cut flag, a double_image flag and two
 * heights, h1 and h2.
 */
package com.lorrono.comics.model;

/** 阅读页面显示的数据 */
public class ReadPictureV2 extends PictureV2 {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to true, so a new instance reports cut unless setCut(false) is called; double_image
	 * starts false.
	 */
	private boolean cut = true;
	private boolean double_image = false;

	private int h1;
	private int h2;

	public int getH1() {
		return h1;
	}

	public int getH2() {
		return h2;
	}

	public boolean isCut() {
		return cut;
	}

	public boolean isDouble_image() {
		return double_image;
	}

	public void setCut(boolean cut) {
		this.cut = cut;
	}

	public void setDouble_image(boolean double_image) {
		this.double_image = double_image;
	}

	public void setH1(int h1) {
		this.h1 = h1;
	}

	public void setH2(int h2) {
		this.h2 = h2;
	}

}
