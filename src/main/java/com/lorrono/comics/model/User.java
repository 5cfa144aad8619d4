/*
 * Flat user record. It holds a numeric id and an official flag, the text profile fields name,
 * avatar, gender, birthday, from and note, a session token, and topic_count. Every field is
 * read-only except token, which setToken replaces, so a kept user can take a new token without
 * rebuilding the rest. Implementing UserJson lets the same object go wherever that interface is
 * expected.
 */
package com.lorrono.comics.model;

import com.lorrono.comics.UserJson;

import java.io.Serializable;

/**
 * A user as the API returns it; UserSession stores the signed-in one as this JSON. AuthListener
 * and SignUpListener hold it as a UserJson.
 */
public class User implements Serializable, UserJson {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String avatar;
    private String token;
    private int official;
    private String gender;
    private String birthday;
    private String from;
    private String note;
    private int topic_count;

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getFrom() {
        return from;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getOfficial() {
        return official;
    }

    public String getToken() {
        return token;
    }

    public int getTopic_count() {
        return topic_count;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
