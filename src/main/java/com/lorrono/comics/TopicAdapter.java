/*
 * Binds a list of Topic objects into topic_card2 rows for a TopicsFragment, reading the fragment's
 * user, comic, image loader, layout params and click listeners throughout. The int mode selects
 * the variant: mode 3 alternates cards between left and right sides, modes 0 and 2 head each card
 * with its comic, and modes 1 and 3 show the poster's avatar and name. Each bound view is tagged
 * with the Topic, Comic or User its click handler later reads back. The shared vote listeners are
 * swapped per row by the topic's upped flag, and startTopicActivity builds the intent opened from
 * the avatar container and the more button.
 */
package com.lorrono.comics;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.Topic;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ImageUrls;
import com.lorrono.comics.view.LinkMovement;

import java.util.List;

class TopicAdapter extends BaseAdapter {

    /**
     * This is the owning fragment. Its user, comic, listeners, image options and topicAdapter
     * field are read during binding and by the vote callbacks.
     */
    final TopicsFragment host;

    /**
     * type becomes mode. topics is stored as given and indexed directly by getCount and getItem.
     */
    public TopicAdapter(TopicsFragment host, Context context, List topics, int type) {
        this.host = host;
        this.topics = topics;
        this.inflater = LayoutInflater.from(context);
        this.mode = type;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the position, not the topic, when the list
        // changes.
        return position;
    }

    private final LayoutInflater inflater;
    private final List<Topic> topics;
    private final int mode;

    /**
     * One instance of each vote listener serves every row. Each listener finds its Topic through
     * the clicked view's tag, set in getView.
     */
    View.OnClickListener upListener = new UpVoteClickListener(this);
    View.OnClickListener downListener = new DownVoteClickListener(this);

    /**
     * Opens TopicActivity for the Topic held in v's tag, choosing the user extra by mode. Mode 0
     * sends the host's user. In other modes, a null user falls back to the user of an
     * OtherProfileFragment parent, and any other case sends the given user. Example: mode 2 under
     * OtherProfileFragment with user null sends that profile's user.
     */
    void startTopicActivity(View v, User user, Comic comic) {
        Intent intent = new Intent(host.getActivity(), TopicActivity.class);
        intent.putExtra("comic", comic);
        intent.putExtra("topic", (Topic) v.getTag());
        if (mode == 0) {
            intent.putExtra("user", host.user);
        } else if (user == null && host.getParentFragment() != null && host.getParentFragment() instanceof OtherProfileFragment) {
            intent.putExtra("user", ((OtherProfileFragment) host.getParentFragment()).user);
        } else {
            intent.putExtra("user", user);
        }
        // The type extra is 0 for every caller of this method.
        intent.putExtra("type", 0);
        host.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // In mode 3, even positions give type 0 (left card) and odd positions give type 1 (right
        // card); for example, position 5 gives 1. Other modes defer to BaseAdapter.
        if (isSpecialMode()) {
            return position % 2 == 0 ? 0 : 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    // in this mode the cards alternate between left and right layouts
    private boolean isSpecialMode() {
        return mode == 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder kept in a recycled view's tag. A new view gets topic_card2 inflated
        // and its children found once in bindViews.
        TopicViewHolder2 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topic_card2, parent, false);
            holder = new TopicViewHolder2();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder2) convertView.getTag();
        }

        // Only the final position is marked; for example, with 10 topics only position 9 gets
        // true.
        holder.isLastItem = (position == getCount() - 1);

        final Topic item = (Topic) getItem(position);

        // Among modes 0 to 3, rank labels show only in mode 1.
        holder.rankViewLeft.setVisibility(
            (mode == 0 || mode == 2 || isSpecialMode())
                ? View.GONE
                : View.VISIBLE);
        holder.rankViewRight.setVisibility(
            (mode == 0 || mode == 2 || isSpecialMode())
                ? View.GONE
                : View.VISIBLE);

        // isLeft is false only for odd positions in mode 3. For example, mode 3 position 3 is a
        // right card, while every position in mode 1 is left. The other side's bars and action
        // groups are hidden to match.
        boolean isLeft = !(isSpecialMode() && position % 2 == 1);
        setDarkBackgrounds(holder, isLeft);

        holder.leftBar.setVisibility(isLeft ? View.VISIBLE : View.GONE);
        holder.rightBar.setVisibility(isLeft ? View.GONE : View.VISIBLE);
        holder.leftActions.setVisibility(isLeft ? View.VISIBLE : View.GONE);
        holder.rightActions.setVisibility(isLeft ? View.GONE : View.VISIBLE);

        // A null item clears the reused row's name, time, avatar, counts and listeners, so nothing
        // from the row's previous topic stays visible or clickable.
        if (item == null) {
            holder.setNameText(isLeft, "", false);
            holder.nameView(isLeft).setOnClickListener(null);
            holder.timeView(isLeft).setText("");
            setAvatarPlaceholder(holder, isLeft);
            holder.upButton.setOnClickListener(null);
            holder.downButton.setOnClickListener(null);
            holder.replyCountView.setText("0");
        } else {
            final boolean notice = item.getIs_notice() == 1;

            holder.replyCountView.setText(String.valueOf(item.getComment_count()));
            holder.timeView(isLeft).setText(AppUtils.formatTime(item.getCreate_timestr()));

            User user = item.getUser_info();
            // same user id as the host's user: show the host's user object instead
            if (user != null && host.user != null && user.getId() == host.user.getId()) {
                user = host.user;
            }
            // Topics without their own comic fall back to the host's comic, which may also be
            // null.
            final Comic comic = item.getComic_info() == null ? host.comic : item.getComic_info();
            // Modes other than 0 and 2 name the poster, highlighted when official. Modes 0 and 2
            // show "吐槽了《name》" when a named comic exists, and otherwise try the notice owner,
            // leaving the name blank as the last case.
            if (mode != 2 && mode != 0) {
                if (user == null) {
                    holder.setNameText(isLeft, "", false);
                } else {
                    holder.setNameText(isLeft, host.emptyIfNull(user.getName()), user.getOfficial() == 1);
                }
            } else if (comic != null && !TextUtils.isEmpty(comic.getName())) {
                String comicName = comic.getName();
                String buffer = "吐槽了《" + comicName + "》";
                SpannableString ss = new SpannableString(buffer);
                // The span runs from the 《 at index 3 to just past 》. For a name "AB", the text
                // "吐槽了《AB》" has 7 chars and the span covers 3..7.
                ss.setSpan(new ContentClickListener(this), 3, comicName.length() + 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView(isLeft).setTag(comic);
                holder.setNameText(isLeft, ss, false);
            } else if (notice) {
                if (mode == 0) {
                    if (host.user != null) {
                        holder.setNameText(isLeft, host.emptyIfNull(host.user.getName()), host.user.getOfficial() == 1);
                    } else {
                        holder.setNameText(isLeft, "", false);
                    }
                } else if (mode == 2) {
                    if (host.getParentFragment() == null) {
                        holder.setNameText(isLeft, "", false);
                    } else if (host.getParentFragment() instanceof OtherProfileFragment) {
                        final User other = ((OtherProfileFragment) host.getParentFragment()).user;
                        if (other == null || TextUtils.isEmpty(other.getAvatar())) {
                            holder.setNameText(isLeft, "", false);
                        } else {
                            holder.setNameText(isLeft, host.emptyIfNull(other.getName()), other.getOfficial() == 1);
                        }
                    } else {
                        holder.setNameText(isLeft, "", false);
                    }
                }
            } else {
                holder.setNameText(isLeft, "", false);
            }

            // Outside modes 1 and 3, the avatar and name are tagged with the comic and open it
            // through host.comicTagClickListener. Large icon params are set first and switched to
            // small below when there is no comic.
            if (mode != 1 && mode != 3) {
                holder.avatarView(isLeft).setLayoutParams(host.largeIconParams);
                holder.avatarView(isLeft).setTag(comic);
                holder.avatarView(isLeft).setOnClickListener(host.comicTagClickListener);
                holder.nameView(isLeft).setTag(comic);
                holder.nameView(isLeft).setOnClickListener(host.comicTagClickListener);
                // Without a comic, a notice shows the host's user avatar in mode 0, or the profile
                // user's avatar in mode 2 under an OtherProfileFragment parent. Every other case
                // shows the placeholder.
                if (comic == null) {
                    holder.avatarView(isLeft).setLayoutParams(host.smallIconParams);
                    if (notice) {
                        if (mode == 0) {
                            if (host.user != null) {
                                host.imageLoader.displayImage(
                                        AppUtils.imageUrl(host.user.getAvatar()),
                                        holder.avatarView(isLeft),
                                        host.largeRoundedOptions);
                            } else {
                                setAvatarPlaceholder(holder, isLeft);
                            }
                        } else if (mode == 2) {
                            if (host.getParentFragment() instanceof OtherProfileFragment) {
                                final User other = ((OtherProfileFragment) host.getParentFragment()).user;
                                if (other != null && !TextUtils.isEmpty(other.getAvatar())) {
                                    host.imageLoader.displayImage(
                                            AppUtils.imageUrl(other.getAvatar()),
                                            holder.avatarView(isLeft),
                                            host.largeRoundedOptions);
                                } else {
                                    setAvatarPlaceholder(holder, isLeft);
                                }
                            } else {
                                setAvatarPlaceholder(holder, isLeft);
                            }
                        }
                    } else {
                        setAvatarPlaceholder(holder, isLeft);
                    }
                } else {
                    holder.avatarView(isLeft).setLayoutParams(host.largeIconParams);
                    if (!TextUtils.isEmpty(comic.getCover_img())) {
                        // The cover URL is passed through ImageUrls.withWidth with the screen
                        // width in pixels before loading.
                        host.imageLoader.displayImage(ImageUrls.withWidth(
                                        AppUtils.imageUrl(comic.getCover_img()),
                                        host.displayMetrics.widthPixels),
                                holder.avatarView(isLeft),
                                host.roundedOptions);
                    } else {
                        setAvatarPlaceholder(holder, isLeft);
                    }
                }
            } else {
                // In modes 1 and 3, the avatar and name carry the poster's User and open it
                // through host.profileClickListener. A missing user or avatar URL shows the
                // placeholder.
                holder.avatarView(isLeft).setLayoutParams(host.smallIconParams);
                holder.avatarView(isLeft).setTag(user);
                holder.avatarView(isLeft).setOnClickListener(host.profileClickListener);
                holder.nameView(isLeft).setTag(user);
                holder.nameView(isLeft).setOnClickListener(host.profileClickListener);
                if (user == null || TextUtils.isEmpty(user.getAvatar())) {
                    setAvatarPlaceholder(holder, isLeft);
                } else {
                    host.imageLoader.displayImage(
                            AppUtils.imageUrl(user.getAvatar()),
                            holder.avatarView(isLeft),
                            host.largeRoundedOptions);
                }
            }
            // The red_more icon marks a topic already upvoted (upped == 1), and red_more_tiny
            // marks any other topic.
            holder.upCountView.setText(String.valueOf(item.getUp_count()));
            holder.upCountView.setCompoundDrawablesWithIntrinsicBounds(
                    item.getUpped() == 1 ? R.drawable.red_more : R.drawable.red_more_tiny,
                    0, 0, 0);

            // The vote listeners read the Topic from this tag. An upvoted topic gets downListener,
            // so the same button toggles the vote. The response listeners flip upped and refresh
            // the adapter, which swaps the listener on the next bind.
            holder.upButton.setTag(item);
            if (item.getUpped() == 1) {
                holder.upButton.setOnClickListener(downListener);
            } else {
                holder.upButton.setOnClickListener(upListener);
            }
            // The container and the more button both open the topic screen, and startTopicActivity
            // takes the Topic from their tags, so both tags must hold item.
            holder.userContainer.setTag(item);
            holder.userContainer.setOnClickListener(new AvatarClickListener(this, user, comic));
            holder.downButton.setTag(item);
            holder.downButton.setOnClickListener(new NameClickListener(this, user, comic));
        }

        // This runs last because it sets the final card backgrounds by notice state: light for
        // notices and dark otherwise, overriding the dark ones set above.
        bindTopicText(holder, item != null && item.getIs_notice() == 1, item, isLeft);

        // Modes other than 0, 1 and 2 use getLevel for the level badge, while modes 0, 1 and 2 use
        // getInner_level. A null item hides all badges.
        if (mode != 1 && mode != 0 && mode != 2) {
            updateBadgeVisibility(holder, item != null && item.getBest() == 1, item != null && item.getLevel() > 0);
        } else {
            updateBadgeVisibility(holder, item != null && item.getBest() == 1, item != null && item.getInner_level() > 0);
        }
        return convertView;
    }

    /**
     * Shows the default comic cover in the side's avatar view. It is used whenever no user, comic
     * or image URL is available.
     */
    void setAvatarPlaceholder(TopicViewHolder2 holder, boolean left) {
        holder.avatarView(left).setImageResource(R.drawable.comic_cover_default);
    }

    /**
     * Fills the content and comic-name lines. A null topic only clears the content. A notice gets
     * a "[公告]" prefix with a NoticeSpan over its 4 chars (0..4) and the comic-name line hidden.
     * Any other topic shows plain content, and in mode 3 also a clickable "吐槽在《name》" line when
     * its comic has a name.
     */
    void bindTopicText(TopicViewHolder2 holder, boolean isNotice, Topic topic, boolean isLeft) {
        if (topic == null) {
            holder.contentView.setText("");
        } else if (isNotice) {
            String noticeBuffer = "[公告]" + host.emptyIfNull(topic.getContent());
            SpannableString ss = new SpannableString(noticeBuffer);
            ss.setSpan(new NoticeSpan(this),
                    0,
                    "[公告]".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(ss);
            holder.comicNameView.setVisibility(View.GONE);
        } else {
            holder.contentView.setText(host.emptyIfNull(topic.getContent()));
            if (isSpecialMode()) {
                Comic topicComic = topic.getComic_info();
                if (topicComic == null || TextUtils.isEmpty(topicComic.getName())) {
                    holder.comicNameView.setVisibility(View.GONE);
                    holder.comicNameView.setText("");
                } else {
                    String comicName = host.emptyIfNull(topicComic.getName());
                    String buffer = "吐槽在《" + comicName + "》";
                    SpannableString ss = new SpannableString(buffer);
                    // This uses the same range rule as the header label: the name "AB" gives
                    // "吐槽在《AB》" with the span over 3..7, covering 《AB》.
                    ss.setSpan(new ComicNameSpan(this),
                            3,
                            topicComic.getName().length() + 5,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.comicNameView.setMovementMethod(LinkMovement.getInstance());
                    // the comic is read back from the tag on click
                    holder.comicNameView.setTag(topicComic);
                    holder.comicNameView.setText(ss);
                    holder.comicNameView.setVisibility(View.VISIBLE);
                    holder.comicNameView.setOnClickListener(new ComicInfoClickListener(this));
                }
            } else {
                holder.comicNameView.setVisibility(View.GONE);
            }
        }
        // isNotice is false for a null topic, so an empty row also gets the dark backgrounds.
        if (isNotice) {
            setLightBackgrounds(holder, isLeft);
        } else {
            setDarkBackgrounds(holder, isLeft);
        }
    }

    /**
     * The left medal marks best topics and the right medal marks a level above 0. The notice badge
     * and badge row show when either holds; for example, a best topic with no level shows the row,
     * the notice badge and the left medal only.
     */
    void updateBadgeVisibility(TopicViewHolder2 holder, boolean isBest, boolean hasLevel) {
        holder.leftMedal.setVisibility(isBest ? View.VISIBLE : View.GONE);
        holder.rightMedal.setVisibility(hasLevel ? View.VISIBLE : View.GONE);
        holder.noticeBadge.setVisibility(isBest || hasLevel ? View.VISIBLE : View.GONE);
        holder.badgeRow.setVisibility(isBest || hasLevel ? View.VISIBLE : View.GONE);
    }

    /**
     * Light variants of the three card backgrounds, mirrored by side. They are applied to notices.
     */
    void setLightBackgrounds(TopicViewHolder2 holder, boolean isLeft) {
        holder.userContainer.setBackgroundResource(isLeft
                ? R.drawable.card_usercontainer_left_light
                : R.drawable.card_usercontainer_right_light);
        holder.upButton.setBackgroundResource(isLeft
                ? R.drawable.card_upvote_bg_left_light
                : R.drawable.card_upvote_bg_right_light);
        holder.downButton.setBackgroundResource(isLeft
                ? R.drawable.card_downvote_bg_left_light
                : R.drawable.card_downvote_bg_right_light);
    }

    /**
     * Dark variants of the same three backgrounds, applied to ordinary topics and empty rows.
     */
    void setDarkBackgrounds(TopicViewHolder2 holder, boolean isLeft) {
        holder.userContainer.setBackgroundResource(isLeft
                ? R.drawable.card_usercontainer_left_dark
                : R.drawable.card_usercontainer_right_dark);
        holder.upButton.setBackgroundResource(isLeft
                ? R.drawable.card_upvote_bg_left
                : R.drawable.card_upvote_bg_right);
        holder.downButton.setBackgroundResource(isLeft
                ? R.drawable.card_downvote_bg_left
                : R.drawable.card_downvote_bg_right);
    }
}
