/*
 * Holds one notification entry and turns it into display text. getFormatName matches content_type
 * against the CONTENT_TYPE constants and builds a headline from the name and official flag of
 * either the comment's user or the sender. getFormatTopicContent describes the related topic and
 * uses the first-person marker when the author's id equals the caller's. Both return "" rather
 * than null when an object they need is missing.
 */
package com.lorrono.comics.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Reply implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These codes are matched against content_type with equals, so a code must match exactly; any
     * other value, including null, makes getFormatName return "".
     */
    public static final String CONTENT_TYPE_COMMENT        = "r_tc";
    public static final String CONTENT_TYPE_TOPIC_TOP      = "t_t";
    public static final String CONTENT_TYPE_TOPIC          = "c_t";
    public static final String CONTENT_TYPE_TOPIC_UP       = "u_t";
    public static final String CONTENT_TYPE_TOPIC_COMIC_TOP = "t_ct";
    public static final String CONTENT_TYPE_TOPIC_BEST     = "b_t";

    /**
     * OFFICIAL_STRING goes between the name and the suffix only when getOfficial() returns exactly
     * 1.
     */
    private static final String SYSTEM_STRING = "系统消息";
    private static final String UP_STRING = "赞了我";
    private static final String TOPIC_STRING = "评论了我";
    private static final String COMMENT_STRING = "回复了我";
    private static final String OFFICIAL_STRING = "[官方]";

    private static final String FORMAT_ME = "我";
    private static final String FORMAT_TOPIC_CONTENTA = "吐槽了《";
    private static final String FORMAT_TOPIC_CONTENTB = "》:";
    private static final String FORMAT_TOPIC_CONTENTC = "发布了公告:";
    private Comment comment;
    private String content_type;
    private String create_timestr;
    private String msg_str;
    private User sender;
    private Topic topic;

    public Comment getComment() {
        return comment;
    }
    public String getContent_type() {
        return content_type;
    }
    public String getCreate_timestr() {
        return create_timestr;
    }

    /**
     * Returns "" whenever topic is null, even for the types whose branches never read it. Example:
     * content_type "r_tc", user name "abc" and official 1 give "abc[官方]回复了我"; the same user with
     * official 0 under "c_t" gives "abc评论了我".
     */
    public String getFormatName() {
        if (topic == null) {
            return "";
        }
        if (CONTENT_TYPE_COMMENT.equals(content_type)) {
            if (comment != null) {
                User user = comment.getUser_info();
                if (user != null) {
                    StringBuilder sb = new StringBuilder();
                    String str = user.getName();
                    // An empty name returns "" rather than a bare suffix such as COMMENT_STRING.
                    if (TextUtils.isEmpty(str)) {
                        return "";
                    }
                    sb.append(str);
                    sb.append(user.getOfficial() == 1 ? OFFICIAL_STRING : "");
                    sb.append(COMMENT_STRING);
                    return sb.toString();
                }
            }
        } else if (CONTENT_TYPE_TOPIC.equals(content_type)) {
            if (comment != null) {
                User user = comment.getUser_info();
                if (user != null) {
                    StringBuilder sb = new StringBuilder();
                    String str = user.getName();
                    if (TextUtils.isEmpty(str)) {
                        return "";
                    }
                    sb.append(str);
                    sb.append(user.getOfficial() == 1 ? OFFICIAL_STRING : "");
                    sb.append(TOPIC_STRING);
                    return sb.toString();
                }
            }
        } else if (CONTENT_TYPE_TOPIC_BEST.equals(content_type)
                || CONTENT_TYPE_TOPIC_COMIC_TOP.equals(content_type)
                || CONTENT_TYPE_TOPIC_TOP.equals(content_type)) {
            return SYSTEM_STRING;
        } else if (CONTENT_TYPE_TOPIC_UP.equals(content_type)) {
            // The like type takes the name from sender, so comment may be null here.
            if (sender != null) {
                StringBuilder sb = new StringBuilder();
                String str = sender.getName();
                if (TextUtils.isEmpty(str)) {
                    return "";
                }
                sb.append(str);
                sb.append(sender.getOfficial() == 1 ? OFFICIAL_STRING : "");
                sb.append(UP_STRING);
                return sb.toString();
            }
        }
        // This line is reached when content_type matches none of the codes, or when the comment,
        // its user or the sender is null.
        return "";
    }

    /**
     * Notice topics (getIs_notice() == 1) need no comic; any other topic returns "" unless comic
     * info is present. Example: author id 7, userId 7, comic "X" and content "hi" give
     * "我吐槽了《X》:hi"; with userId 8 and author name "abc" the result is "abc吐槽了《X》:hi".
     */
    public String getFormatTopicContent(int userId) {
        if (topic != null) {
            User user = topic.getUser_info();
            if (user != null) {
                boolean isMe = (user.getId() == userId);
                if (topic.getIs_notice() == 1) {
                    return new StringBuilder().append(
                            isMe ? FORMAT_ME : getStrongString(user.getName()))
                            .append(FORMAT_TOPIC_CONTENTC)
                            .append(getStrongString(topic.getContent()))
                            .toString();
                } else {
                    Comic comic = topic.getComic_info();
                    if (comic != null) {
                        return new StringBuilder()
                                .append(isMe ? FORMAT_ME : getStrongString(user
                                        .getName()))
                                .append(FORMAT_TOPIC_CONTENTA)
                                .append(getStrongString(comic.getName()))
                                .append(FORMAT_TOPIC_CONTENTB)
                                .append(getStrongString(topic.getContent()))
                                .toString();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Maps null or empty text to "", so StringBuilder.append never writes the word null for a
     * missing name or content.
     */
    private String getStrongString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    public String getMsg_str() {
        return msg_str;
    }
    public User getSender() {
        return sender;
    }
    public Topic getTopic() {
        return topic;
    }
    public void setComment(Comment comment) {
        this.comment = comment;
    }
    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
    public void setCreate_timestr(String create_timestr) {
        this.create_timestr = create_timestr;
    }
    public void setMsg_str(String msg_str) {
        this.msg_str = msg_str;
    }
    public void setSender(User sender) {
        this.sender = sender;
    }
    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    /**
     * Does no null checks: user must be non-null, and a null name is appended as the text "null".
     * Example: name "abc" with official 1 gives "abc[官方]".
     */
    public static String formatUserName(User user) {
        return new StringBuilder().append(user.getName()).append(user.getOfficial() == 1 ? OFFICIAL_STRING : "").toString();
    }
}
