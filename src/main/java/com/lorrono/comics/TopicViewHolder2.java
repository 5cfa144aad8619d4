/*
 * Holds the child views of one topic_card2 row. They are looked up once in bindViews and kept in
 * the row's tag by TopicAdapter.getView. The card has a left and a right copy of the rank, avatar,
 * name and time views, and avatarView, nameView and timeView pick one by the side flag, so callers
 * pass isLeft instead of branching. The two medals are not side copies: the left one marks best
 * topics and the right one marks a level. The vote buttons, counts, content and comic-name views
 * exist once and serve both sides.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.util.TextStyles;

class TopicViewHolder2 {

    TextView rankViewLeft;

    /**
     * Shown for best topics by updateBadgeVisibility, whatever side the card is on.
     */
    ImageView leftMedal;
    ImageView leftAvatar;
    TextView nameLeft;
    TextView timeLeft;

    TextView rankViewRight;

    /**
     * Shown by updateBadgeVisibility when the topic's level is above 0, whatever side the card is
     * on.
     */
    ImageView rightMedal;
    ImageView rightAvatar;
    TextView nameRight;
    TextView timeRight;

    TextView contentView;

    ViewGroup leftBar;
    ViewGroup rightBar;
    ViewGroup badgeRow;
    ViewGroup leftActions;
    ViewGroup rightActions;

    ViewGroup userContainer;
    /**
     * TopicAdapter swaps this button's listener between the up and down vote handlers by the
     * topic's upped flag.
     */
    ViewGroup upButton;
    /**
     * Found by the id btn_more. TopicAdapter gives it a NameClickListener that opens the topic
     * screen.
     */
    ViewGroup downButton;
    TextView upCountView;
    TextView replyCountView;
    TextView noticeBadge;
    TextView comicNameView;

    /**
     * Set by getView to whether this row is the adapter's last position.
     */
    boolean isLastItem = false;

    public ImageView avatarView(boolean left) {
        return left ? leftAvatar : rightAvatar;
    }

    /**
     * Every field stays null until found here, so this must run once on each freshly inflated row
     * before any binding.
     */
    public void bindViews(View view) {
        nameLeft = (TextView) view.findViewById(R.id.name);
        nameRight = (TextView) view.findViewById(R.id.name_right);
        contentView = (TextView) view.findViewById(R.id.content);
        comicNameView = (TextView) view.findViewById(R.id.comic_name);
        timeLeft = (TextView) view.findViewById(R.id.time);
        timeRight = (TextView) view.findViewById(R.id.time_right);
        leftAvatar = (ImageView) view.findViewById(R.id.avatar);
        rightAvatar = (ImageView) view.findViewById(R.id.avatar_right);
        leftMedal = (ImageView) view.findViewById(R.id.medal);
        rightMedal = (ImageView) view.findViewById(R.id.medal_right);
        noticeBadge = (TextView) view.findViewById(R.id.notice_badge);
        rankViewLeft = (TextView) view.findViewById(R.id.rank_left);
        rankViewRight = (TextView) view.findViewById(R.id.rank_right);
        badgeRow = (ViewGroup) view.findViewById(R.id.badges_row);
        leftBar = (ViewGroup) view.findViewById(R.id.bar_left);
        rightBar = (ViewGroup) view.findViewById(R.id.bar_right);
        leftActions = (ViewGroup) view.findViewById(R.id.actions_left);
        rightActions = (ViewGroup) view.findViewById(R.id.actions_right);
        userContainer = (ViewGroup) view.findViewById(R.id.avatar_container);
        upButton = (ViewGroup) view.findViewById(R.id.btn_up);
        downButton = (ViewGroup) view.findViewById(R.id.btn_more);

        upCountView = (TextView) view.findViewById(R.id.upcount);
        replyCountView = (TextView) view.findViewById(R.id.replycount);
    }

    /**
     * The highlight style is applied on every call with the official flag before the text is set.
     * The text may be a plain string or a SpannableString such as the comic label.
     */
    public void setNameText(boolean left, CharSequence name, boolean official) {
        TextView view = nameView(left);
        TextStyles.applyHighlightStyle(view, official);
        view.setText(name);
    }

    public TextView nameView(boolean left) {
        return left ? nameLeft : nameRight;
    }

    public TextView timeView(boolean left) {
        return left ? timeLeft : timeRight;
    }
}
