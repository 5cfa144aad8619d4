/*
 * Serializable record of one topic post: its text and time string, ids, counts, several int flags
 * and levels, the author both as user_id and as a User, and the comic both as comic_id and as a
 * Comic. Reply.getFormatTopicContent reads user_info, comic_info, content and is_notice from it.
 * That method returns "" when user_info is null, and also when comic_info is null on a non-notice
 * topic.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class Topic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String            content;
    private String            create_timestr;
    private int               id;
    private int               up_count;
    /**
     * The explicit 0 initialisers match the int default. They do not run when an instance is
     * restored by Java deserialization, which takes field values from the stream.
     */
    private int               upped = 0;
    /**
     * user_id and user_info are set independently, so user_id and user_info.getId() can differ;
     * Reply reads only the id of user_info.
     */
    private int               user_id;
    private User              user_info;
    /**
     * comic_id and comic_info are not kept in step with each other either.
     */
    private int               comic_id;
    private Comic             comic_info;
    // 记录楼层
    private int               floor;

    private int               comment_count;
    private int               best = 0;
    private int               b_reply = 0;
    /**
     * Reply compares is_notice with exactly 1, so any other value, including this default 0, is
     * treated as an ordinary topic that needs comic_info.
     */
    private int               is_notice = 0;

    /**
     * inner_level and level are two separate ints, and no relation between them is enforced.
     */
    private int               inner_level = 0;

    private int               level = 0;

    public int getB_reply() {
        return b_reply;
    }
    public int getBest() {
        return best;
    }
    public int getComic_id() {
        return comic_id;
    }
    public Comic getComic_info() {
        return comic_info;
    }
    public int getComment_count() {
        return comment_count;
    }
    public String getContent() {
        return content;
    }
    public String getCreate_timestr() {
        return create_timestr;
    }
    public int getFloor() {
        return floor;
    }
    public int getId() {
        return id;
    }
    public int getInner_level() {
        return inner_level;
    }
    public int getIs_notice() {
        return is_notice;
    }
    public int getLevel() {
        return level;
    }
    public int getUp_count() {
        return up_count;
    }
    public int getUpped() {
        return upped;
    }
    public int getUser_id() {
        return user_id;
    }
    public User getUser_info() {
        return user_info;
    }
    public void setB_reply(int b_reply) {
        this.b_reply = b_reply;
    }
    public void setBest(int best) {
        this.best = best;
    }
    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }
    public void setComic_info(Comic comic_info) {
        this.comic_info = comic_info;
    }
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setCreate_timestr(String create_timestr) {
        this.create_timestr = create_timestr;
    }
    public void setFloor(int floor) {
        this.floor = floor;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setInner_level(int inner_level) {
        this.inner_level = inner_level;
    }
    public void setIs_notice(int is_notice) {
        this.is_notice = is_notice;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }
    public void setUpped(int upped) {
        this.upped = upped;
    }
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
    public void setUser_info(User user_info) {
        this.user_info = user_info;
    }
}
