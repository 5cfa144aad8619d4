/*
 * A reader page view that acts as the image loader's ImageAware target and loading listener, so
 * the loader hands bitmaps to it instead of to an ImageView. A delivered bitmap goes through
 * setImageBitmap into a BitmapScaleTask that fills the first two child ImageViews, and
 * showSplitImages passes the bitmap cached under key 0 to a SplitBitmapTask. When a load
 * completes, the page reports its height to the ReaderListener and starts a PreloadTask for the
 * next adapter item. Detaching cancels the scale and preload work and empties the bitmap cache.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrono.comics.ReadGridAdapter;
import com.lorrono.comics.model.ReadPictureV2;
import com.lorrono.comics.util.EventTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.WeakHashMap;

/**
 *
 * 阅读器的一页漫画
 * 
 */

public class ImageLinearLayout extends LinearLayout implements ImageAware, ImageLoadingListener {

	ReadPictureV2 readPicture; // 实例化model
	ReaderListener callback; // 阅读器回调接口
	ReadGridAdapter readerAdapter; // 阅读器Adapter
	String comicId = "";
	String sectionId = "";
	DisplayImageOptions displayImageOptions; // 图片显示参数
	int screenWidth; // 宽度
	private int size;
	private String hand; // 当前单手模式
	private boolean l2r = true;

	int position; // 当前位置
	ReadControl readControl;

	/**
	 * Each task field holds at most one task, and a new one starts only when the field is null or
	 * the previous task has FINISHED, so a request that arrives while a task runs is dropped.
	 */
	BitmapScaleTask singleTask;
	SplitBitmapTask splitTask;
	PreloadTask loadTask = null;

	boolean loaded = false;
	boolean cut = true;

	/**
	 * Bitmaps keyed by an integer index: showSplitImages reads key 0 as the whole page image, and
	 * onDetachedFromWindow empties the map.
	 */
	final WeakHashMap<Integer, Bitmap> bitmapCache = new WeakHashMap<Integer, Bitmap>();

	public ImageLinearLayout(Context context) {
		this(context, null);
	}

	public ImageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * 判断是否为跨页
	 * 
	 * @param bitmap
	 *            原始Bitmap
	 * @return true是跨页, 否则不是
	 */

	public static boolean isSpreadRatio(Bitmap bitmap) {
		// A page is a spread only when width/height lies in (1.1, 1.5]: 1600x1200 gives 1.33 and
		// is a spread, while 1200x1200 (1.0) and 2000x1000 (2.0) are not, and a null or zero-sized
		// bitmap returns false.
		boolean b = false;
		if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			float ratio = (1.0f * bitmap.getWidth()) / (1.0f * bitmap.getHeight());
			if (ratio > 1.1 && ratio <= 1.5) {
				b = true;
			}
		}
		return b;
	}

	/**
	 *
	 * 分割Bitmap
	 *
	 * @param bitmap
	 *            原始Bitmap
	 * @param isReverse
	 *            是否倒序
	 * @return Bitmap[2] 分割后的Bitmap
	 */

	Bitmap[] splitBitmap(Bitmap bitmap, boolean isReverse) {
		// The bitmap must be non-null because its size is read before the try, and an
		// out-of-memory error or other failure inside the try returns null.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		try {
			Bitmap[] split = new Bitmap[2];
			// Without reverse, element 0 is the left half and element 1 the right half, and
			// reverse swaps them; halves use width / 2, so a 1001-pixel page yields two 500-pixel
			// halves and leaves out the last column.
			split[0] = Bitmap.createBitmap(bitmap, (isReverse) ? width / 2 : 0, 0, width / 2, height);
			split[1] = Bitmap.createBitmap(bitmap, (!isReverse) ? width / 2 : 0, 0, width / 2, height);
			return split;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	final boolean isHandMode() {
		// A null hand or any value other than "1" means hand mode is off.
		return "1".equals(hand);
	}
	
	final boolean isSwipeDisabled() {
		return false;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// Reports the height of the loaded bitmap through onPageSelected, so loadedImage must be
		// non-null here.
		if (callback != null)
			callback.onPageSelected(loadedImage.getHeight());
		if (readerAdapter != null && displayImageOptions != null) {
			// Preloads only when a next item exists: at position 3 of 10 items, item 4 is fetched,
			// and at position 9 nothing is; the URL, comic id and section id must also be
			// non-empty.
			if (position < readerAdapter.getCount() - 1) {
				ReadPictureV2 temp = (ReadPictureV2) readerAdapter.getItem(position + 1);
				if (temp != null) {
					String url = temp.getUrl();
					if (TextUtils.isEmpty(url) == false && TextUtils.isEmpty(comicId) == false && TextUtils.isEmpty(sectionId) == false) {
						if (loadTask == null) {
							loadTask = new PreloadTask(this, url);
							loadTask.execute(0);
						} else {
							if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
								loadTask = new PreloadTask(this, url);
								loadTask.execute(0);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failure while tracking is swallowed so that onLoadFinished still reaches the listener.
		try {
			EventTracker.trackLoadImageFailed(getContext(), true, imageUri, "", position, failReason);
		} catch (Exception e) {}
		if (callback != null)
			callback.onLoadFinished();
	}

	/**
	 * 
	 * 设置阅读器页面方向
	 * 
	 */

	public void showSplitImages(boolean reverse) {

		// Does nothing unless a bitmap sits under key 0 and both child ImageViews exist.
		Bitmap origin = bitmapCache.get(0);
		if (origin != null) {
			ImageView left = getImageView();
			ImageView right = getImageView1();
			if (left != null && right != null) {
				if (splitTask == null) {
					splitTask = new SplitBitmapTask(this, left, right, reverse);
					splitTask.execute(origin);
				} else {
					if (splitTask.getStatus() == AsyncTask.Status.FINISHED) {
						splitTask = new SplitBitmapTask(this, left, right, reverse);
						splitTask.execute(origin);
					}
				}
			}
		}

	}

	public boolean isLoaded() {
		return this.loaded;
	}

	@Override
	public boolean setImageDrawable(Drawable drawable) {
		return false;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	public boolean isCut() {
		return cut;
	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {

		// Returns true for any non-null bitmap, even when no scale task starts because a child is
		// missing or a task is still running.
		boolean b = false;
		if (bitmap != null) {
			ImageView left = getImageView();
			ImageView right = getImageView1();
			if (left != null && right != null) {
				if (singleTask == null) {
					singleTask = new BitmapScaleTask(this, left, right);
					singleTask.execute(bitmap);
				} else {
					if (singleTask.getStatus() == AsyncTask.Status.FINISHED) {
						singleTask = new BitmapScaleTask(this, left, right);
						singleTask.execute(bitmap);
					}
				}
			}
			b = true;
		}
		return b;
	}

	public void clearImages() {
		// Each child is cast to ImageView, so the layout must hold only ImageViews.
		for (int i = 0; i < getChildCount(); i++)
			((ImageView) getChildAt(i)).setImageBitmap(null);
	}

	@Override
	public boolean isCollected() {
		return false;
	}
	
	@Override
	public int getId() {
		// The loader tells targets apart by this id, and the identity hash gives each page
		// instance its own id.
		return super.hashCode();
	}

	public ImageView getImageView() {
		return (getChildCount() > 0) ? (ImageView) getChildAt(0) : null;
	}

	public ImageView getImageView1() {
		return (getChildCount() > 1) ? (ImageView) getChildAt(1) : null;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public ViewScaleType getScaleType() {
		return ViewScaleType.FIT_INSIDE;
	}

	@Override
	public View getWrappedView() {
		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A running scale or preload task is cancelled with interruption, while a finished one is
		// only dropped; either way the field ends null, so a page that is attached again starts
		// new tasks.
		if (singleTask != null) {
			if (singleTask.getStatus() != AsyncTask.Status.FINISHED) {
				singleTask.cancel(true);
				singleTask = null;
			} else {
				singleTask = null;
			}
		}

		if (loadTask != null) {
			if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
				loadTask.cancel(true);
				loadTask = null;
			} else {
				loadTask = null;
			}
		}

		if (bitmapCache != null) {
			bitmapCache.clear();
		}
	}

	public void setCallback(ReaderListener callback) {
		this.callback = callback;
	}

	public void setComic_id(String comic_id) {
		this.comicId = comic_id;
	}
	
	public void setCut(boolean isCut) {
		this.cut = isCut;
	}

	public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
		this.displayImageOptions = displayImageOptions;
	}

	public void setHand(String hand) {
		this.hand = hand;
	}
	
	public void setL2r(boolean l2r) {
		this.l2r = l2r;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setReadControl(ReadControl readControl) {
		this.readControl = readControl;
	}

	public void setReadPictureV2(ReadPictureV2 readPicture) {
		this.readPicture = readPicture;
	}

	public void setReaderAdapter(ReadGridAdapter readerAdapter) {
		this.readerAdapter = readerAdapter;
	}

	public void setScreen_w(int screen_w) {
		this.screenWidth = screen_w;
	}

	public void setSection_id(String section_id) {
		this.sectionId = section_id;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
