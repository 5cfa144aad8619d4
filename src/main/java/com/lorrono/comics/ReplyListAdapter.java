/*
 * Turns a list of Reply records into ListView rows for a CommentFragment, picking each row's look
 * from the reply's content type string. getView recycles rows through ReplyViewHolder, blanks
 * them, then calls the bind helpers. These put clickable spans on the name, topic and content text
 * and store the User, Topic or Reply that each span or listener later reads back from the view
 * tag. Every span and listener holds this adapter and reaches the fragment through host to open
 * profiles, load resources and images, and start TopicActivity.
 */
package com.lorrono.comics;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.model.Comment;
import com.lorrono.comics.model.Reply;
import com.lorrono.comics.model.Topic;
import com.lorrono.comics.model.User;
import com.lorrono.comics.view.LinkMovement;

import java.util.List;

class ReplyListAdapter extends BaseAdapter {
	/**
	 * Spans and listeners reach the fragment through this field for openProfile, getContext and
	 * startActivity; the bind helpers read its userId, imageLoader and emptyIfNull.
	 */
	final CommentFragment host;
	/**
	 * Kept by reference, so later changes to the caller's list show up on the next bind; null
	 * entries are drawn as blank rows.
	 */
	private final List<Reply> replies;
	private final LayoutInflater inflater;

	public ReplyListAdapter(CommentFragment host, Context context, List<Reply> replies) {
		super();
		this.host = host;
		this.replies = replies;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they move when the list changes and do not identify a reply.
		return position;
	}

	/**
	 * sp must start with the user's name, because the link span covers its first name-length
	 * characters. Official users (getOfficial() == 1) get OfficialNameSpan plus a badge, others
	 * NameSpan. A null user only clears the text.
	 */
	void bindUserName(SpannableString sp, TextView nameView, User user) {
		if (user != null) {
			if (user.getOfficial() == 1) {
				sp.setSpan(new OfficialNameSpan(this), 0, user.getName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// verified badge drawn over the last 4 characters after the name
				Drawable vBitmap = host.getResources().getDrawable(
						R.drawable.official);
				// A Drawable starts with empty bounds, so without this the ImageSpan would draw
				// nothing.
				vBitmap.setBounds(0, 0, vBitmap.getIntrinsicWidth(),
						vBitmap.getIntrinsicHeight());
				// sp needs at least four characters after the name here, or setSpan throws
				// IndexOutOfBoundsException.
				sp.setSpan(
						new ImageSpan(vBitmap, ImageSpan.ALIGN_BASELINE),
						user.getName().length(),
						user.getName().length() + 4,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				sp.setSpan(new NameSpan(this), 0, user.getName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			nameView.setText(sp);
			// The name spans pass this view to host.openProfile, so the User tag has to be set
			// together with the text.
			nameView.setTag(user);
			nameView.setTextColor(0xffbebebe);
			nameView.setMovementMethod(LinkMovement.getInstance());
		} else {
			nameView.setText("");
		}
	}

	/**
	 * The view is tagged with the User before host.profileClickListener is attached, so the
	 * listener gets a view that carries it. A null or empty avatar path falls back to the default
	 * icon. A null user clears tag and listener, so a recycled row keeps neither from its previous
	 * reply.
	 */
	void bindAvatar(ImageView avatarView, User user) {
		if (user != null) {
			avatarView.setTag(user);
			avatarView.setOnClickListener(host.profileClickListener);
			if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
				host.imageLoader.displayImage(
						AppUtils.buildImageUrl(user.getAvatar()), avatarView,
						host.largeRoundedOptions);
			} else {
				avatarView.setImageResource(R.drawable.user_icon);
			}
		} else {
			avatarView.setTag(null);
			avatarView.setOnClickListener(null);
			avatarView.setImageResource(R.drawable.user_icon);
		}
	}

	/**
	 * Builds the topic line from reply.getFormatTopicContent(host.userId). If the topic's author
	 * has host.userId, one SelfTopicSpan covers the line except its last character. Otherwise
	 * UserNameSpan covers the author's name at the start and TopicNameSpan the rest, again except
	 * the last character. Without an author the text is shown plain, with no movement method.
	 */
	void bindTopicContent(TextView topicView, Reply reply, Topic topic) {
		String replyform = reply.getFormatTopicContent(host.userId);
		if (!TextUtils.isEmpty(replyform)) {
			SpannableString sp = new SpannableString(replyform);
			User topicUser = topic.getUser_info();
			if (topicUser != null) {
				boolean isMine = topicUser.getId() == host.userId;
				if (isMine) {
					sp.setSpan(new SelfTopicSpan(this), 0, replyform.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					// Example: author "Ann" and a 10-character line give UserNameSpan over [0, 3)
					// and TopicNameSpan over [3, 9).
					sp.setSpan(new UserNameSpan(this), 0, topicUser.getName()
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new TopicNameSpan(this), topicUser.getName()
							.length(), replyform.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// SelfTopicSpan and TopicNameSpan read this Topic back through openTopic;
				// UserNameSpan hands this view on to openProfile.
				topicView.setTag(topic);
				topicView.setMovementMethod(LinkMovement.getInstance());
				topicView.setText(sp);
			} else {
				topicView.setText(replyform);
				topicView.setMovementMethod(null);
			}
		} else {
			topicView.setText("");
		}
	}
	
	/**
	 * Splits a content line into three click areas: ReplyClickSpan over [0, start), a user span
	 * over [start, end) and ReplyTailSpan over [end, length). user must be non-null. For official
	 * users end must be at least 4, because the badge replaces [end - 4, end).
	 */
	void applyUserSpans(SpannableString sp,int start, int end, User user){
		if (user.getOfficial() == 1) {
			sp.setSpan(new OfficialUserSpan(this), start,end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			Drawable vBitmap = host.getResources().getDrawable(
					R.drawable.official);
			vBitmap.setBounds(0, 0, vBitmap.getIntrinsicWidth(),
					vBitmap.getIntrinsicHeight());
			sp.setSpan(
					new ImageSpan(vBitmap, ImageSpan.ALIGN_BASELINE),
					end - 4, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			sp.setSpan(new UserSpan(this), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Both plain spans find the Reply through the content view's tag, which getView sets
		// before calling here.
		sp.setSpan(new ReplyClickSpan(this), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ReplyTailSpan(this), end, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	
	/**
	 * Used by the t_t, t_ct and b_t rows: shows the formatted name in red with no spans, setting
	 * no tag or movement method.
	 */
	void setRedText(SpannableString sp,TextView nameView){
			nameView.setText(sp);
			nameView.setTextColor(0xffff0000);
	}

	/**
	 * Shared by SelfTopicSpan and TopicNameSpan. It reads the Topic from the clicked view's tag
	 * and opens TopicActivity with comic, topic and type 0 but no reply_id; an untagged view does
	 * nothing.
	 */
	void openTopic(View v) {
		Topic topic = (Topic) v.getTag();
		if (topic != null) {
			Intent intent = new Intent(host.getContext(), TopicActivity.class);
			intent.putExtra("comic", topic.getComic_info());
			intent.putExtra("topic", topic);
			intent.putExtra("type", 0);
			host.startActivity(intent);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// General ListView optimization code.
		ReplyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_replies, parent, false);
			holder = new ReplyViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		
		// Recomputed on each bind, since a recycled holder may have been the last row before.
		holder.isLast = (position == getCount()-1);
		Reply reply = (Reply) getItem(position);
		// Every row starts blank, so a recycled row keeps nothing of its previous reply.
		holder.nameView.setText("");
		holder.contentView.setText("");
		holder.timeView.setText("");
		holder.topicView.setText("");
		holder.avatarView.setImageResource(R.drawable.user_icon);
		// A null entry keeps the blanked row and drops the layout listeners, so its taps do
		// nothing.
		if(reply == null){
			holder.topicView.setOnClickListener(null);
			holder.topicLayout.setOnClickListener(null);
			holder.replyLayout.setOnClickListener(null);
			holder.shareLayout.setOnClickListener(null);
			holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else{
			Topic topic = reply.getTopic();
			if (topic != null) {
				
				// These four types get a single-button background with the reply and share bars
				// hidden; every other type shows both. Both branches set visibility because rows
				// are recycled.
				if("b_t".equals(reply.getContent_type())||
						"t_t".equals(reply.getContent_type())||
						"u_t".equals(reply.getContent_type())||
						"t_ct".equals(reply.getContent_type())){
					holder.topicLayout.setBackgroundResource(R.drawable.box_single_button_normal);
					holder.replyLayout.setVisibility(View.GONE);
					holder.shareLayout.setVisibility(View.GONE);
				}else{
					holder.topicLayout.setBackgroundResource(R.drawable.box_top_button_normal);
					holder.replyLayout.setVisibility(View.VISIBLE);
					holder.shareLayout.setVisibility(View.VISIBLE);
				}
				Comment comment = reply.getComment();
				// bindUserName spans the first name-length characters of this string, so it must
				// begin with that user's name.
				final SpannableString sp = new SpannableString(
						reply.getFormatName());
				// When a comment exists, its creation time is shown instead of the reply's own.
				if (comment != null) {
					holder.timeView.setText(AppUtils.formatTime(comment.getCreate_timestr()));
				} else {
					holder.timeView.setText(AppUtils.formatTime(reply
							.getCreate_timestr()));
				}
				// ReplyClickSpan and ReplyTailSpan on the content line read the Reply from this
				// tag.
				holder.contentView.setTag(reply);
				bindTopicContent(holder.topicView, reply, topic);
				// Shows the sender's avatar and name; the content line has no text, only the like
				// icon on its left.
				if("u_t".equals(reply.getContent_type())){
					bindAvatar(holder.avatarView, reply.getSender());
					bindUserName(sp, holder.nameView, reply.getSender());
					holder.contentView.setText("");
					holder.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
				}else if("t_t".equals(reply.getContent_type())){
					holder.avatarView.setTag(null);
					holder.avatarView.setOnClickListener(null);
					holder.avatarView.setImageResource(R.drawable.message_icon);
					setRedText(sp, holder.nameView);
					holder.contentView.setText(reply.getMsg_str());
					holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}else if("t_ct".equals(reply.getContent_type())){
					holder.avatarView.setTag(null);
					holder.avatarView.setOnClickListener(null);
					holder.avatarView.setImageResource(R.drawable.message_icon);
					setRedText(sp, holder.nameView);
					holder.contentView.setText(reply.getMsg_str());
					holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}else if("b_t".equals(reply.getContent_type())){
					holder.avatarView.setTag(null);
					holder.avatarView.setOnClickListener(null);
					holder.avatarView.setImageResource(R.drawable.message_icon);
					setRedText(sp, holder.nameView);
					holder.contentView.setText(reply.getMsg_str());
					holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}else if("c_t".equals(reply.getContent_type())){
					if(comment!=null){
						User commentUser = comment.getUser_info();
						bindAvatar(holder.avatarView, commentUser);
						bindUserName(sp, holder.nameView, comment.getUser_info());
						Comment replyto = comment.getReply();
						if(replyto==null){
							holder.contentView.setText(host.emptyIfNull(comment.getContent()));
						}else{
							User user = replyto.getUser_info();
							if(user!=null){
								// Example: content "nice" (length 4) and a 3-character name give
								// the name range [6, 9) after the two slashes, ReplyClickSpan over
								// [0, 6) and ReplyTailSpan from 9, starting at the colon.
								int pos = host.emptyIfNull(comment.getContent()).length() ;
								String name = Reply.formatUserName(user);
								int end = pos+2+name.length();
								SpannableString s = new SpannableString(host.emptyIfNull(comment.getContent())+"//"+name+":"+replyto.getContent());
								applyUserSpans(s,pos+2,end,user);
								holder.contentView.setText(s);
								holder.contentView.setMovementMethod(LinkMovement.getInstance());
							}else{
								// If the quoted comment has no author, the content is plain text
								// and the Reply tag and movement method are cleared.
								holder.contentView.setTag(null);
								holder.contentView.setMovementMethod(null);
								holder.contentView.setText(host.emptyIfNull(comment.getContent()));
							}	
						}
						
						holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				}else if("r_tc".equals(reply.getContent_type())){
					// Shows the comment, then the quoted comment after the literal "//我:", as
					// plain text with no spans.
					if(comment!=null){
						User commentUser = comment.getUser_info();
						bindAvatar(holder.avatarView, commentUser);
						bindUserName(sp, holder.nameView, comment.getUser_info());
						holder.contentView.setText(comment.getContent() + "//我:" + comment.getReply().getContent());
						holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				}else{
					// Unknown types are blanked, but the layout listeners set after this block
					// still apply to them.
					holder.nameView.setText("");
					holder.contentView.setText("");
					holder.timeView.setText("");
					holder.topicView.setText("");
					holder.topicView.setOnClickListener(null);
					holder.avatarView.setImageResource(R.drawable.user_icon);
					holder.topicLayout.setOnClickListener(null);
					holder.replyLayout.setOnClickListener(null);
					holder.shareLayout.setOnClickListener(null);
					holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			}
			// Runs for every non-null reply, even one with a null topic; its listeners then find a
			// null topic and do nothing.
			holder.countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reply, 0, 0, 0);
			holder.replyLayout.setTag(reply);
			// Each listener reads its target from the tag set just before it, so tag and listener
			// have to be set together.
			holder.replyLayout.setOnClickListener(new ReplyOpenListener(this));
			holder.topicLayout.setTag(topic);
			holder.topicLayout.setOnClickListener(new TopicIconClickListener(this));
			holder.shareLayout.setTag(topic);
			holder.shareLayout.setOnClickListener(new TopicBodyClickListener(this));
			
		}
		return convertView;
	}

}
