/*
 * Offers several names for getting a cover or page image address, and every one of them delegates
 * to forWidth. A change to how these addresses are built therefore needs only one edit, in
 * forWidth.
 */
package com.lorrono.comics.util;

/**
 * 按宽度取图片地址. 图片服务按原地址提供图片, 所以地址只经 AppUtils.resolveUrl 补全, 宽度不参与.
 */
public class ImageUrls {

    public static String forWidth(String url, int width) {
        return AppUtils.resolveUrl(url);
    }

    /**
     * Each of the eight aliases passes both arguments straight through to forWidth, so any width
     * is accepted, 0 included.
     */
    public static String comicCover(String url, int width) { return forWidth(url, width); }
    public static String getSizedUrl(String url, int width) { return forWidth(url, width); }
    public static String gridCoverUrl(String url, int width) { return forWidth(url, width); }
    public static String listCoverUrl(String url, int width) { return forWidth(url, width); }
    public static String resize(String url, int width) { return forWidth(url, width); }
    public static String scaledUrl(String url, int width) { return forWidth(url, width); }
    public static String themeCover(String url, int width) { return forWidth(url, width); }
    public static String withWidth(String url, int width) { return forWidth(url, width); }
}
