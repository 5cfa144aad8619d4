/*
 * Renders a MudListFragment's list of ThemeHtmlItem entries as rows that each show either one
 * image or one block of text, chosen by the item's getT() value. The list is the fragment's own
 * htmlItems, held by reference, so the response listener edits that list and then calls
 * notifyDataSetChanged(). Image rows are sized from the fragment's screen width and margin and
 * loaded through the fragment's imageLoader. Each row's view holder is built once per inflated
 * view and reused when the view is recycled.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lorrono.comics.model.ThemeHtmlImage;
import com.lorrono.comics.model.ThemeHtmlItem;
import com.lorrono.comics.util.AppUtils;

import java.util.List;

class HtmlItemAdapter extends BaseAdapter {

	/**
	 * Supplies displayMetrics, margin, imageLoader and comicCoverOptions; its imageParams field is
	 * overwritten by every image row bound.
	 */
	final MudListFragment fragment;
	private final List<ThemeHtmlItem> items;
	private final LayoutInflater inflater;

	public HtmlItemAdapter(MudListFragment fragment, Context context, List items) {
		super();
		this.fragment = fragment;
		// Stored as given, so changes the fragment makes to its list show up here after
		// notifyDataSetChanged().
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built and tagged only on first inflation; recycled views bring their tag
		// with them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.surround_html_item, parent,
					false);
			ItemViewHolder2 holder2 = new ItemViewHolder2();

			holder2.bindViews(convertView);
			convertView.setTag(holder2);
		}

		ItemViewHolder2 holderxx = (ItemViewHolder2) convertView.getTag();
		ThemeHtmlItem item = (ThemeHtmlItem) getItem(position);
		// A null entry is not skipped; its row stays in the list but is collapsed to GONE.
		if (item == null) {
			holderxx.titleText.setText("");
			holderxx.image.setImageDrawable(null);
			holderxx.root.setVisibility(View.GONE);
		} else if ("img".equals(item.getT())) {
			ThemeHtmlImage itemImage = item.getImage();
			if (itemImage == null) {
				holderxx.image.setImageDrawable(null);
				holderxx.root.setVisibility(View.GONE);
			} else {
				// Visibility is set explicitly because a recycled view may have been hidden by an
				// earlier row.
				holderxx.root.setVisibility(View.VISIBLE);
				holderxx.image.setVisibility(View.VISIBLE);
				// Available width is screen width minus margin, e.g. 1080px minus a 40px margin
				// gives 1040.
				int targetWidth = fragment.displayMetrics.widthPixels
						- fragment.margin;
				// Wider than the target: scaled down to the target, keeping the aspect ratio, e.g.
				// 1600x800 becomes 1040x520, with integer division truncating.
				if (itemImage.getW() > targetWidth) {
					fragment.imageParams = new LinearLayout.LayoutParams(targetWidth,
							(itemImage.getH() * targetWidth) / itemImage.getW());
				} else if ((itemImage.getW() * 2) > targetWidth) {
					fragment.imageParams = new LinearLayout.LayoutParams(targetWidth,
							(itemImage.getH() * targetWidth) / itemImage.getW());
				} else {
					// At most half the target: drawn at exactly double size, e.g. 300x200 becomes
					// 600x400. Given a positive target width, a width of zero also lands here, so
					// the divisions above never divide by zero.
					fragment.imageParams = new LinearLayout.LayoutParams(itemImage.getW() * 2,
							itemImage.getH() * 2);
				}
				fragment.imageParams.gravity = Gravity.CENTER_HORIZONTAL;
				holderxx.image.setLayoutParams(fragment.imageParams);
				fragment.imageLoader
						.displayImage(AppUtils.toImageUrl(itemImage.getU()),
								holderxx.image, this.fragment.comicCoverOptions);
			}
			// The title is shrunk to 0x0 and hidden so an image row keeps no space for text.
			holderxx.titleText.setLayoutParams(new LinearLayout.LayoutParams(0,
					0));
			holderxx.titleText.setVisibility(View.GONE);
		} else if ("text".equals(item.getT())) {
			// Empty text collapses both children to 0x0 and hides the whole row.
			if (TextUtils.isEmpty(item.getText())) {
				holderxx.titleText.setText("");
				holderxx.titleText.setLayoutParams(new LinearLayout.LayoutParams(
						0, 0));
				holderxx.image.setLayoutParams(new LinearLayout.LayoutParams(0,
						0));
				holderxx.root.setVisibility(View.GONE);
			} else {
				holderxx.root.setVisibility(View.VISIBLE);
				holderxx.titleText.setVisibility(View.VISIBLE);
				holderxx.titleText.setText(item.getText());
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textParams.gravity = Gravity.LEFT;
				holderxx.titleText.setLayoutParams(textParams);
				// The image is collapsed to 0x0 so a recycled image row leaves no gap in a text
				// row.
				holderxx.image.setLayoutParams(new LinearLayout.LayoutParams(0,
						0));
				holderxx.image.setVisibility(View.GONE);
			}
		}
		// Items whose type is neither "img" nor "text" leave the view as its last row configured
		// it.
		return convertView;
	}
}
