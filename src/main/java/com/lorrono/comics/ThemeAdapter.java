/*
 * Feeds a list of ThemeItem entries to a list view in two layouts: items without a theme list show
 * a titled grid of up to six comics, and items with one show rows of theme covers two at a time.
 * getView inflates a layout or reuses a recycled one, keeps its view holder in the view tag, then
 * binds the item. Theme clicks go through the owner's tagClickListener and comic clicks through
 * its themeClickListener, while covers are loaded by the owner's imageLoader at a size based on
 * the screen width.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.ThemeInfo;
import com.lorrono.comics.model.ThemeItem;
import com.lorrono.comics.util.ImageUrls;

import java.util.List;

class ThemeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The caller's list is stored as given, so changes to it show up at the next getCount and
     * getView.
     */
    private final List<ThemeItem> items;
    /**
     * Supplies the layout params, image options, click listeners and text helpers used during
     * binding.
     */
    final InfoFragment owner;

    public ThemeAdapter(InfoFragment infoFragment, List list, Context context) {
        owner = infoFragment;
        items = list;
        // The inflater is taken from the given context once and reused for item and row layouts.
        inflater = LayoutInflater.from(context);
    }

    /**
     * Resets one comic slot for a position that has no comic: tag and listener are dropped so a
     * recycled slot can't open an old comic, the slot is hidden and its image and texts are
     * emptied. A null holder is ignored.
     */
    private void clearComic(ItemViewHolder holder) {
        if (holder != null) {
            holder.container.setTag(null);
            holder.container.setOnClickListener(null);
            holder.container.setVisibility(View.GONE);
            holder.icon.setLayoutParams(owner.itemLayoutParams);
            holder.icon.setImageDrawable(null);
            holder.subtitleText.setText("");
            holder.titleText.setLayoutParams(owner.itemTopParams);
            holder.titleText.setText("");
        }
    }

    /**
     * Shows a comic in one slot and stores it in the container's tag next to the comic click
     * listener. Layout params are applied on every bind so recycled slots get the same sizing as
     * newly inflated ones. A null holder is ignored.
     */
    private void bindComic(ItemViewHolder holder, Comic comic) {
        if (holder != null) {
            holder.container.setVisibility(View.VISIBLE);
            holder.container.setTag(comic);
            holder.container.setOnClickListener(owner.themeClickListener);
            holder.icon.setLayoutParams(owner.itemLayoutParams);
            // Without a cover the drawable is cleared so a recycled slot doesn't keep the previous
            // comic's image; otherwise the URL is built from the owner's cover URL and the screen
            // width in pixels.
            if (TextUtils.isEmpty(comic.getCover_img())) {
                holder.icon.setImageDrawable(null);
            } else {
                owner.imageLoader.displayImage(ImageUrls.comicCover(owner.getCoverUrl(comic), owner.displayMetrics.widthPixels), holder.icon, owner.roundedThumbnailOptions);
            }
            holder.subtitleText.setText(owner.emptyIfNull(comic.getLast_volume()));
            holder.titleText.setLayoutParams(owner.itemTopParams);
            holder.titleText.setText(owner.emptyIfNull(comic.getName()));
            // Runs after the title text is set, passing the raw name and the finished flag to the
            // owner.
            owner.setComicStatus(holder.titleText, comic.getName(), comic.getFinished());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 for items carrying a theme list, type 0 otherwise; the values must stay within 0
        // to getViewTypeCount() - 1 for view recycling to work.
        return ((ThemeItem) items.get(i)).getTheme_list() != null ? 1 : 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        // Both holders start null; binding below runs only for a holder that matches the item's
        // type, so a view left without a holder is returned unbound.
        ThemeHolder themeHolder = null;
        ListHolder listHolder = null;
        try {
            int itemViewType = getItemViewType(index);
            if (convertView == null) {
                if (itemViewType == 0) {
                    // Passing the parent with attachToRoot false gives the view layout params from
                    // the parent without adding it, since the list view adds it itself.
                    view = inflater.inflate(R.layout.theme_item_tag, parent, false);
                    // The six slot holders already exist through ThemeHolder's field initializers,
                    // so only their views are looked up here.
                    themeHolder = new ThemeHolder();
                    themeHolder.root = (ViewGroup) view.findViewById(R.id.container);
                    themeHolder.title = (TextView) view.findViewById(R.id.title);
                    themeHolder.firstSlot.container = (LinearLayout) view.findViewById(R.id.slot1);
                    themeHolder.firstSlot.icon = (ImageView) view.findViewById(R.id.image1);
                    themeHolder.firstSlot.titleText = (TextView) view.findViewById(R.id.text1);
                    themeHolder.firstSlot.subtitleText = (TextView) view.findViewById(R.id.text1_bottom);
                    themeHolder.secondSlot.container = (LinearLayout) view.findViewById(R.id.slot2);
                    themeHolder.secondSlot.icon = (ImageView) view.findViewById(R.id.image2);
                    themeHolder.secondSlot.titleText = (TextView) view.findViewById(R.id.text2);
                    themeHolder.secondSlot.subtitleText = (TextView) view.findViewById(R.id.text2_bottom);
                    themeHolder.thirdSlot.container = (LinearLayout) view.findViewById(R.id.slot3);
                    themeHolder.thirdSlot.icon = (ImageView) view.findViewById(R.id.image3);
                    themeHolder.thirdSlot.titleText = (TextView) view.findViewById(R.id.text3);
                    themeHolder.thirdSlot.subtitleText = (TextView) view.findViewById(R.id.text3_bottom);
                    themeHolder.fourthSlot.container = (LinearLayout) view.findViewById(R.id.slot4);
                    themeHolder.fourthSlot.icon = (ImageView) view.findViewById(R.id.image4);
                    themeHolder.fourthSlot.titleText = (TextView) view.findViewById(R.id.text4);
                    themeHolder.fourthSlot.subtitleText = (TextView) view.findViewById(R.id.text4_bottom);
                    themeHolder.fifthSlot.container = (LinearLayout) view.findViewById(R.id.slot5);
                    themeHolder.fifthSlot.icon = (ImageView) view.findViewById(R.id.image5);
                    themeHolder.fifthSlot.titleText = (TextView) view.findViewById(R.id.text5);
                    themeHolder.fifthSlot.subtitleText = (TextView) view.findViewById(R.id.text5_bottom);
                    themeHolder.sixthSlot.container = (LinearLayout) view.findViewById(R.id.slot6);
                    themeHolder.sixthSlot.icon = (ImageView) view.findViewById(R.id.image6);
                    themeHolder.sixthSlot.titleText = (TextView) view.findViewById(R.id.text6);
                    themeHolder.sixthSlot.subtitleText = (TextView) view.findViewById(R.id.text6_bottom);
                    // The holder is kept in the view's tag so a recycled view can skip these
                    // lookups.
                    view.setTag(themeHolder);
                } else if (itemViewType == 1) {
                    view = inflater.inflate(R.layout.theme_item_tag_hlist, parent, false);
                    listHolder = new ListHolder();
                    listHolder.root = (ViewGroup) view.findViewById(R.id.container);
                    listHolder.title = (TextView) view.findViewById(R.id.title);
                    listHolder.moreLabel = (TextView) view.findViewById(R.id.more_label);
                    listHolder.itemsRow = (LinearLayout) view.findViewById(R.id.container_row);
                    view.setTag(listHolder);
                }
            } else {
                Object obj = convertView.getTag();
                // a recycled view whose holder belongs to the other view type is not reused
                if (obj == null) {
                    // A recycled view with no tag is returned as it is; with no holder set, the
                    // binding step below is skipped.
                    view = convertView;
                } else if (obj instanceof ThemeHolder) {
                    if (itemViewType != 0) {
                        view = null;
                    } else {
                        view = convertView;
                    }
                } else if (!(obj instanceof ListHolder) || itemViewType == 1) {
                    view = convertView;
                } else {
                    view = null;
                }
                // A holder of the wrong type leads to a fresh inflate, the same as when there is
                // no convertView.
                if (view == null) {
                    if (itemViewType == 0) {
                        view = inflater.inflate(R.layout.theme_item_tag, parent, false);
                        themeHolder = new ThemeHolder();
                        themeHolder.root = (ViewGroup) view.findViewById(R.id.container);
                        themeHolder.title = (TextView) view.findViewById(R.id.title);
                        themeHolder.firstSlot.container = (LinearLayout) view.findViewById(R.id.slot1);
                        themeHolder.firstSlot.icon = (ImageView) view.findViewById(R.id.image1);
                        themeHolder.firstSlot.titleText = (TextView) view.findViewById(R.id.text1);
                        themeHolder.firstSlot.subtitleText = (TextView) view.findViewById(R.id.text1_bottom);
                        themeHolder.secondSlot.container = (LinearLayout) view.findViewById(R.id.slot2);
                        themeHolder.secondSlot.icon = (ImageView) view.findViewById(R.id.image2);
                        themeHolder.secondSlot.titleText = (TextView) view.findViewById(R.id.text2);
                        themeHolder.secondSlot.subtitleText = (TextView) view.findViewById(R.id.text2_bottom);
                        themeHolder.thirdSlot.container = (LinearLayout) view.findViewById(R.id.slot3);
                        themeHolder.thirdSlot.icon = (ImageView) view.findViewById(R.id.image3);
                        themeHolder.thirdSlot.titleText = (TextView) view.findViewById(R.id.text3);
                        themeHolder.thirdSlot.subtitleText = (TextView) view.findViewById(R.id.text3_bottom);
                        themeHolder.fourthSlot.container = (LinearLayout) view.findViewById(R.id.slot4);
                        themeHolder.fourthSlot.icon = (ImageView) view.findViewById(R.id.image4);
                        themeHolder.fourthSlot.titleText = (TextView) view.findViewById(R.id.text4);
                        themeHolder.fourthSlot.subtitleText = (TextView) view.findViewById(R.id.text4_bottom);
                        themeHolder.fifthSlot.container = (LinearLayout) view.findViewById(R.id.slot5);
                        themeHolder.fifthSlot.icon = (ImageView) view.findViewById(R.id.image5);
                        themeHolder.fifthSlot.titleText = (TextView) view.findViewById(R.id.text5);
                        themeHolder.fifthSlot.subtitleText = (TextView) view.findViewById(R.id.text5_bottom);
                        themeHolder.sixthSlot.container = (LinearLayout) view.findViewById(R.id.slot6);
                        themeHolder.sixthSlot.icon = (ImageView) view.findViewById(R.id.image6);
                        themeHolder.sixthSlot.titleText = (TextView) view.findViewById(R.id.text6);
                        themeHolder.sixthSlot.subtitleText = (TextView) view.findViewById(R.id.text6_bottom);
                        view.setTag(themeHolder);
                    } else if (itemViewType == 1) {
                        view = inflater.inflate(R.layout.theme_item_tag_hlist, parent, false);
                        listHolder = new ListHolder();
                        listHolder.root = (ViewGroup) view.findViewById(R.id.container);
                        listHolder.title = (TextView) view.findViewById(R.id.title);
                        listHolder.moreLabel = (TextView) view.findViewById(R.id.more_label);
                        listHolder.itemsRow = (LinearLayout) view.findViewById(R.id.container_row);
                        view.setTag(listHolder);
                    }
                } else if (itemViewType == 0) {
                    // The matching holder from the recycled view is reused for binding.
                    themeHolder = (ThemeHolder) obj;
                } else if (itemViewType == 1) {
                    listHolder = (ListHolder) obj;
                }
            }
            // Binding reads the item again through getItem; a null entry leaves the view unbound.
            ThemeItem themeItem = (ThemeItem) getItem(index);
            if (themeItem != null) {
                // The title falls back from the item name to its theme_info name and then to an
                // empty string; e.g. an item with an empty name and a theme_info named X shows X.
                String str = "";
                if (TextUtils.isEmpty(themeItem.getName())) {
                    if (themeItem.getTheme_info() != null) {
                        str = themeItem.getTheme_info().getName();
                    }
                } else {
                    str = themeItem.getName();
                }
                if (itemViewType == 0 && themeHolder != null) {
                    ThemeInfo theme_info = themeItem.getTheme_info();
                    if (theme_info != null) {
                        // The ThemeInfo goes into the root's tag alongside the owner's
                        // tagClickListener; with no theme_info both are cleared so a recycled
                        // header doesn't keep the previous theme.
                        themeHolder.root.setTag(theme_info);
                        themeHolder.root.setOnClickListener(owner.tagClickListener);
                    } else {
                        themeHolder.root.setTag(null);
                        themeHolder.root.setOnClickListener(null);
                    }
                    themeHolder.title.setText(owner.emptyIfNull(str));
                    if (themeItem.getComics() != null) {
                        // The position parameter is reused as the loop counter from here on. Slot
                        // k shows comic k when the list is long enough and is cleared otherwise;
                        // e.g. with 4 comics slots one to four are bound and five and six hidden,
                        // and comics past the sixth are not shown.
                        for (index = 0; index < 6; index++) {
                            if (index < themeItem.getComics().size()) {
                                Comic theComic = (Comic) themeItem.getComics().get(index);
                                switch (index) {
                                    case 0:
                                        if (theComic != null) {
                                            bindComic(themeHolder.firstSlot, theComic);
                                            break;
                                        }
                                        break;
                                    case 1:
                                        if (theComic != null) {
                                            bindComic(themeHolder.secondSlot, theComic);
                                            break;
                                        }
                                        break;
                                    case 2:
                                        if (theComic != null) {
                                            bindComic(themeHolder.thirdSlot, theComic);
                                            break;
                                        }
                                        break;
                                    case 3:
                                        if (theComic != null) {
                                            bindComic(themeHolder.fourthSlot, theComic);
                                            break;
                                        }
                                        break;
                                    case 4:
                                        if (theComic != null) {
                                            bindComic(themeHolder.fifthSlot, theComic);
                                            break;
                                        }
                                        break;
                                    case 5:
                                        if (theComic != null) {
                                            bindComic(themeHolder.sixthSlot, theComic);
                                            break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                switch (index) {
                                    case 0:
                                        clearComic(themeHolder.firstSlot);
                                        break;
                                    case 1:
                                        clearComic(themeHolder.secondSlot);
                                        break;
                                    case 2:
                                        clearComic(themeHolder.thirdSlot);
                                        break;
                                    case 3:
                                        clearComic(themeHolder.fourthSlot);
                                        break;
                                    case 4:
                                        clearComic(themeHolder.fifthSlot);
                                        break;
                                    case 5:
                                        clearComic(themeHolder.sixthSlot);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } else {
                        // A missing comics list hides all six slots.
                        clearComic(themeHolder.firstSlot);
                        clearComic(themeHolder.secondSlot);
                        clearComic(themeHolder.thirdSlot);
                        clearComic(themeHolder.fourthSlot);
                        clearComic(themeHolder.fifthSlot);
                        clearComic(themeHolder.sixthSlot);
                    }
                } else if (itemViewType == 1 && listHolder != null) {
                    // The root is made visible on every bind, whatever state the recycled view was
                    // in.
                    listHolder.root.setVisibility(View.VISIBLE);
                    ThemeInfo theme_info = themeItem.getTheme_info();
                    if (theme_info != null) {
                        // The more label is shown only when a theme_info is set on the root for
                        // the click listener.
                        listHolder.moreLabel.setVisibility(View.VISIBLE);
                        listHolder.root.setTag(theme_info);
                        listHolder.root.setOnClickListener(owner.tagClickListener);
                    } else {
                        listHolder.moreLabel.setVisibility(View.GONE);
                        listHolder.root.setTag(null);
                        listHolder.root.setOnClickListener(null);
                    }
                    // Unlike the grid layout, the title uses the item name directly, without the
                    // theme_info fallback or emptyIfNull.
                    listHolder.title.setText(themeItem.getName());
                    // Keeps the first child of the row container and drops every row added by an
                    // earlier bind, so a recycled view doesn't pile up rows.
                    listHolder.itemsRow.removeViews(1, listHolder.itemsRow.getChildCount() - 1);
                    List<ThemeInfo> theme_list = themeItem.getTheme_list();
                    if (theme_list != null) {
                        // each row shows two themes side by side
                        for (index = 0; index < theme_list.size(); index += 2) {
                            // A new row is inflated for each pair on every bind; e.g. 5 themes
                            // give rows at indices 0, 2 and 4, and the last row has only its first
                            // slot filled.
                            View rowView = inflater.inflate(R.layout.theme_item_row_tag_hlist, parent, false);
                            ThemeInfo firstInfo;
                            if (index < theme_list.size()) {
                                firstInfo = theme_list.get(index);
                            } else {
                                firstInfo = null;
                            }
                            // The second theme is null when the list has an odd length and this is
                            // its last row.
                            ThemeInfo themeInfo = index + 1 < theme_list.size() ? theme_list.get(index + 1) : null;
                            if (firstInfo != null) {
                                ViewGroup slotView = (ViewGroup) rowView.findViewById(R.id.slot1);
                                slotView.setTag(firstInfo);
                                slotView.setOnClickListener(owner.tagClickListener);
                                ((TextView) rowView.findViewById(R.id.title1)).setText(firstInfo.getName());
                                ImageView coverView = (ImageView) rowView.findViewById(R.id.image1);
                                // Both covers use the owner's headerLayoutParams, and an empty
                                // cover clears the image instead of loading one.
                                coverView.setLayoutParams(owner.headerLayoutParams);
                                if (TextUtils.isEmpty(firstInfo.getCover())) {
                                    coverView.setImageDrawable(null);
                                } else {
                                    owner.imageLoader.displayImage(ImageUrls.themeCover(firstInfo.getCover(), owner.displayMetrics.widthPixels), coverView, owner.bannerOptions);
                                }
                            }
                            // INVISIBLE rather than GONE keeps the empty slot's space in the row,
                            // and its image gets the same params as a filled slot so the row keeps
                            // the layout of a full pair.
                            if (themeInfo == null) {
                                ((ViewGroup) rowView.findViewById(R.id.slot2)).setVisibility(View.INVISIBLE);
                                ((ImageView) rowView.findViewById(R.id.image2)).setLayoutParams(owner.headerLayoutParams);
                            } else {
                                ViewGroup slotView = (ViewGroup) rowView.findViewById(R.id.slot2);
                                slotView.setTag(themeInfo);
                                slotView.setOnClickListener(owner.tagClickListener);
                                ((TextView) rowView.findViewById(R.id.title2)).setText(themeInfo.getName());
                                ImageView coverView = (ImageView) rowView.findViewById(R.id.image2);
                                coverView.setLayoutParams(owner.headerLayoutParams);
                                if (TextUtils.isEmpty(themeInfo.getCover())) {
                                    coverView.setImageDrawable(null);
                                } else {
                                    owner.imageLoader.displayImage(ImageUrls.themeCover(themeInfo.getCover(), owner.displayMetrics.widthPixels), coverView, owner.bannerOptions);
                                }
                            }
                            // Rows are appended after the kept first child in list order.
                            listHolder.itemsRow.addView(rowView);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // on failure the view prepared so far is returned as it is
        }
        // Returns the inflated or recycled view, which is only partly bound if binding threw.
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 returned by getItemViewType.
        return 2;
    }
}
