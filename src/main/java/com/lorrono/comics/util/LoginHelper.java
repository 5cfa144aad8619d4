/*
 * Starts activities through explicit Intents. ReadActivity gets the comic and section ids, and
 * optionally a section name and start page. AuthorActivity gets a tag, and SignInActivity gets no
 * extras. The extra keys used here must match the ones those activities read.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.content.Intent;

import com.lorrono.comics.AuthorActivity;
import com.lorrono.comics.ReadActivity;
import com.lorrono.comics.SignInActivity;

/**
 * Starts the reader, the author/tag list and the sign-in screen.
 */
public class LoginHelper {

    public static void open(Context context) {
        startLogin(context);
    }

    public static void openSection(Context context, String comicId, String sectionId) {
        // Only the two ids are sent; unlike startReader, this path passes no "section_name" or
        // "page" extra.
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("section_id", sectionId);
        context.startActivity(intent);
    }

    public static void openSectionAtPage(Context context, String comicId, String sectionId, String sectionName, int page) {
        // Behaves exactly like startReader and exists as a second name for it.
        startReader(context, comicId, sectionId, sectionName, page);
    }

    public static void startReader(Context context, String comicId, String sectionId, String sectionName, int page) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("section_name", sectionName);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    public static void openTag(Context context, String tag) {
        Intent intent = new Intent(context, AuthorActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    /**
     * open, showLogin and startLogin all lead to the same SignInActivity launch.
     */
    public static void showLogin(Context context) {
        startLogin(context);
    }

    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, SignInActivity.class));
    }
}
