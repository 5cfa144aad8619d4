/*
 * Caches the single image view of a staggered cell in its tag.
 */
package com.lorrono.comics;

import com.etsy.android.grid.util.DynamicHeightImageView;

class StaggeredImageHolder {

	DynamicHeightImageView image;

}
