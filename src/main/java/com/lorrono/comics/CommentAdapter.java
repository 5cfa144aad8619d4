/*
 * Supplies comment rows to a list from a shared List of Comment objects, reading display state
 * such as the current user, comment count, image loader and listeners from the owning
 * TopicCommentsFragment. getView reuses rows through a TopicViewHolder kept in each row's tag,
 * then fills in the author, avatar, body, time and report action. Each branch resets what the
 * other branch sets, so a reused row never keeps a previous comment's data. A reply gets a
 * clickable span on the replied-to name, handled by ReplyClickListener.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.model.Comment;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.TextStyles;
import com.lorrono.comics.view.LinkMovement;

import java.util.List;

class CommentAdapter extends BaseAdapter {
	/**
	 * Package-visible so ReplyClickListener can reach the fragment through the adapter.
	 */
	final TopicCommentsFragment fragment;
	/**
	 * The caller's list is stored as is, so its later changes appear after notifyDataSetChanged.
	 */
	private final List<Comment> comments;
	private final LayoutInflater inflater;

	public CommentAdapter(TopicCommentsFragment fragment, Context c,
			List<Comment> list) {
		this.fragment = fragment;
		this.comments = list;
		this.inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TopicViewHolder holder;
		// A new row is inflated and its holder bound once; a reused row takes the holder back from
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topic, parent, false);
			holder = new TopicViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}

		Comment item = (Comment) getItem(position);
		// Only the first row shows the footer container with the total count, and only the last
		// row hides its divider.
		holder.footerContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		holder.countText.setText(fragment.commentCount + "评论");
		holder.divider
				.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		// A null entry blanks every text field, hides the report icon and falls back to the
		// default avatar.
		if (item == null) {
			holder.userName.setText("");
			holder.contentText.setText("");
			holder.timeText.setText("");
			holder.actionText.setText("");
			holder.reportIcon.setVisibility(View.GONE);
			holder.avatarView.setImageResource(R.drawable.default_avatar);
		} else {
			User userInfo = item.getUser_info();
			// When the author's id matches the logged-in user, the fragment's currentUser object
			// is shown instead of the copy held in the comment.
			if (userInfo != null && fragment.currentUser != null
					&& userInfo.getId() == fragment.currentUser.getId()) {
				userInfo = fragment.currentUser;
			}

			if (userInfo == null) {
				holder.userName.setText("");
				holder.avatarView.setImageResource(R.drawable.default_avatar);

				// avatar
				holder.avatarView.setTag(null);
				// Clearing the tag and listener keeps a reused row from opening the previous
				// author's profile.
				holder.avatarView.setOnClickListener(null);

				// username
				holder.userName.setTag(null);
				holder.userName.setOnClickListener(null);
			} else {
				// username
				TextStyles.applyHighlightStyle(holder.userName,
						userInfo.getOfficial() == 1);
				holder.userName.setText(fragment.emptyIfNull(userInfo.getName()));
				// avatar
				String avatar = userInfo.getAvatar();
				// A null or empty avatar string uses the default drawable instead of a network
				// load.
				if (TextUtils.isEmpty(avatar)) {
					holder.avatarView
							.setImageResource(R.drawable.default_avatar);
				} else {
					fragment.imageLoader.displayImage(AppUtils.getImageUrl(avatar),
							holder.avatarView, fragment.largeRoundedOptions);
				}
				// The User is put in the tag of both views that share profileClickListener.
				holder.avatarView.setTag(userInfo);
				holder.avatarView.setOnClickListener(fragment.profileClickListener);

				// username
				holder.userName.setTag(userInfo);
				holder.userName.setOnClickListener(fragment.profileClickListener);
			}

			Comment replyComment = item.getReply();
			if (replyComment == null) {
				holder.contentText.setText(fragment.emptyIfNull(item.getContent()));
				holder.contentText.setTag(null);
				holder.contentText.setOnClickListener(null);
			} else {
				User replyUser = item.getReply().getUser_info();
				String replyUserName = "";
				if (replyUser != null) {
					replyUserName = replyUser.getName();
				}
				// A missing reply author or name gives an empty name, so the span then has length
				// zero.
				if (TextUtils.isEmpty(replyUserName)) {
					replyUserName = "";
				}

				String hint = String.format("回复%s:%s", replyUserName,
						item.getContent());
				SpannableString cha = new SpannableString(hint);
				// The span starts after the two-character prefix of the format; for the name "Amy"
				// it covers indices 2 to 5 of the text.
				cha.setSpan(new ReplyClickListener(this), 2,
						2 + replyUserName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.contentText.setText(cha);
				// The tag holds the replied-to user, on the same view that ReplyClickListener
				// receives when clicked.
				holder.contentText.setTag(item.getReply().getUser_info());
				holder.contentText.setMovementMethod(LinkMovement.getInstance());
			}
			holder.timeText.setText(AppUtils.formatTime(item.getCreate_timestr()));

			User user = item.getUser_info();
			// Report is offered when the comment has an author who is not the logged-in user; with
			// nobody logged in, every comment that has an author can be reported.
			if (user != null
					&& (fragment.currentUser == null || user.getId() != fragment.currentUser
							.getId())) {
				holder.reportIcon.setVisibility(View.VISIBLE);
				holder.actionText.setText(R.string.report);
				holder.actionText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.report_icon, 0, 0, 0);
			} else {
				holder.actionText.setText("");
				holder.reportIcon.setVisibility(View.GONE);
				// Clearing the drawable stops a reused row from keeping the report icon.
				holder.actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}

		return convertView;
	}
}
