/*
 * Holds the integer IDs of the app's drawable resources, one public static final int per drawable
 * name, for other code to pass wherever a drawable ID is expected. There are no methods and no
 * mutable state: every value is a constant that all callers read and none can change. Each value
 * follows the Android resource ID layout. The top byte is 0x7f, for the app's own package. The
 * next byte is 0x02, the type byte shared by every constant here. The low 16 bits hold an entry
 * index that runs from 0x0000 for the first name alphabetically to 0x0162 for the last.
 */
package com.lorrono.comics;

/**
 * Final and holding only static fields, so it is never subclassed or used as an instance, and
 * callers read values as R$drawable.name. Each field is a compile-time constant, so Java copies
 * its value into any class that uses it when that class is compiled. A changed number here reaches
 * such a class only after that class is built again.
 */
public final class R$drawable {
    /**
     * Entry index 0: taking away the shared base 0x7f020000 leaves 0, the lowest ID in the class.
     * Indices rise in alphabetical order of name, so add_download below gets 6, after the six
     * account_ names take 0 to 5.
     */
    public static final int account_download_icon=0x7f020000;
    public static final int account_favorite_icon=0x7f020001;
    public static final int account_like_icon=0x7f020002;
    public static final int account_recent_icon=0x7f020003;
    public static final int account_reply_icon=0x7f020004;
    public static final int account_topic_icon=0x7f020005;
    public static final int add_download=0x7f020006;
    /**
     * banner_holder1 gets 0x08, not 0x07, because the plain banner_holder name, declared three
     * lines further down, sorts first and takes 0x07. Where a field is declared in the file has no
     * effect on its value.
     */
    public static final int banner_holder1=0x7f020008;
    public static final int banner_holder2=0x7f020009;
    public static final int banner_holder3=0x7f02000a;
    /**
     * Out of declaration order but not out of sequence: 0x7f020007 fills the gap between
     * add_download at 0x06 and banner_holder1 at 0x08. From the next line to the end of the class,
     * each constant's index is one more than the one on the line before.
     */
    public static final int banner_holder=0x7f020007;
    /**
     * Index 0x0b, that is 11: banner_holder3 took 0x0a, so counting goes on from the next free
     * value. A quick check holds from here on: take five from a field's line position in this run
     * and you get its index.
     */
    public static final int best=0x7f02000b;
    /**
     * Each visual state has its own constant. The _normal and _pressed forms of a name sit next to
     * each other (0x0c, 0x0d) only because their names sort together. Nothing in this class links
     * one state to its partner.
     */
    public static final int box_left_button_normal=0x7f02000c;
    public static final int box_left_button_pressed=0x7f02000d;
    public static final int box_left_keep_button_normal=0x7f02000e;
    public static final int box_r_left_button_normal=0x7f02000f;
    public static final int box_r_left_keep_button_normal=0x7f020010;
    public static final int box_r_right_button_normal=0x7f020011;
    public static final int box_r_right_keep_button_normal=0x7f020012;
    public static final int box_r_top_button_normal=0x7f020013;
    public static final int box_r_top_keep_button_normal=0x7f020014;
    public static final int box_right_button_normal=0x7f020015;
    public static final int box_right_button_pressed=0x7f020016;
    public static final int box_right_keep_button_normal=0x7f020017;
    public static final int box_single_button_normal=0x7f020018;
    public static final int box_top_button_normal=0x7f020019;
    public static final int box_top_button_pressed=0x7f02001a;
    public static final int box_top_keep_button_normal=0x7f02001b;
    /**
     * The checked and unchecked forms are two separate IDs, 0x1c (28) and 0x1d (29). Code that
     * switches between them must name both, since neither can be worked out from the other here.
     */
    public static final int brightness_checked=0x7f02001c;
    public static final int brightness_unchecked=0x7f02001d;
    public static final int btn_color_back=0x7f02001e;
    public static final int btn_color_blue=0x7f02001f;
    public static final int btn_color_green=0x7f020020;
    public static final int btn_color_purple=0x7f020021;
    public static final int btn_color_red=0x7f020022;
    public static final int btn_color_yellow=0x7f020023;
    public static final int btn_delete=0x7f020024;
    public static final int btn_direct_read=0x7f020025;
    public static final int btn_favoriteclassify_select=0x7f020026;
    public static final int btn_green=0x7f020027;
    public static final int btn_green_disable=0x7f020028;
    public static final int btn_green_normal=0x7f020029;
    public static final int btn_green_pressed=0x7f02002a;
    public static final int btn_light=0x7f02002b;
    public static final int btn_light_normal=0x7f02002c;
    public static final int btn_light_pressed=0x7f02002d;
    public static final int btn_operator=0x7f02002e;
    public static final int btn_setting_bottom=0x7f02002f;
    public static final int btn_setting_center=0x7f020030;
    public static final int btn_setting_single=0x7f020031;
    public static final int btn_setting_top=0x7f020032;
    public static final int btn_sign_out=0x7f020033;
    public static final int btn_sign_out_normal=0x7f020034;
    public static final int btn_sign_out_pressed=0x7f020035;
    public static final int btn_submit_comment=0x7f020036;
    public static final int btn_tucao=0x7f020037;
    public static final int btn_tucao_normal=0x7f020038;
    public static final int btn_tucao_pressed=0x7f020039;
    public static final int bubble=0x7f02003a;
    public static final int bubble_tucao=0x7f02003b;
    /**
     * A bare name sorts before longer names with the same start, so button at 0x3c (60) comes
     * before button_back_normal at 0x3d and button_normal at 0x41.
     */
    public static final int button=0x7f02003c;
    public static final int button_back_normal=0x7f02003d;
    public static final int button_back_pressed=0x7f02003e;
    public static final int button_back_resize=0x7f02003f;
    public static final int button_fav=0x7f020040;
    public static final int button_normal=0x7f020041;
    public static final int button_pressed=0x7f020042;
    public static final int button_reader_back=0x7f020043;
    public static final int button_reader_back_normal=0x7f020044;
    public static final int button_reader_back_pressed=0x7f020045;
    public static final int button_reading=0x7f020046;
    public static final int button_reading_normal=0x7f020047;
    public static final int button_reading_pressed=0x7f020048;
    public static final int button_refresh=0x7f020049;
    public static final int button_refresh_normal=0x7f02004a;
    public static final int button_refresh_pressed=0x7f02004b;
    public static final int button_request_failed=0x7f02004c;
    public static final int button_request_section_failed=0x7f02004d;
    public static final int button_request_section_failed_normal=0x7f02004e;
    public static final int button_request_section_failed_pressed=0x7f02004f;
    public static final int button_request_section_normal=0x7f020050;
    public static final int button_request_section_pressed=0x7f020051;
    public static final int button_tucao=0x7f020052;
    public static final int button_tucao_normal=0x7f020053;
    public static final int button_tucao_pressed=0x7f020054;
    public static final int button_unfav=0x7f020055;
    public static final int category_arrow=0x7f020056;
    public static final int category_tag=0x7f020057;
    public static final int check_section_bg=0x7f020058;
    /**
     * The color_ pairs alternate between a checked or pressed form and a normal form. Within each
     * color, the two IDs differ by one only because of how the names sort, for example 0x5b and
     * 0x5c for blue.
     */
    public static final int color_back_normal=0x7f020059;
    public static final int color_back_pressed=0x7f02005a;
    public static final int color_blue_checked=0x7f02005b;
    public static final int color_blue_normal=0x7f02005c;
    public static final int color_green_checked=0x7f02005d;
    public static final int color_green_normal=0x7f02005e;
    public static final int color_purple_checked=0x7f02005f;
    public static final int color_purple_normal=0x7f020060;
    public static final int color_red_checked=0x7f020061;
    public static final int color_red_normal=0x7f020062;
    public static final int color_yellow_checked=0x7f020063;
    public static final int color_yellow_normal=0x7f020064;
    /**
     * Worked value: 0x65 is 101, so comic_bg is the 102nd drawable when counting from one.
     */
    public static final int comic_bg=0x7f020065;
    public static final int comic_detail_hint=0x7f020066;
    public static final int comic_loading=0x7f020067;
    public static final int comic_normal_bg=0x7f020068;
    public static final int comic_pressed_bg=0x7f020069;
    public static final int comment=0x7f02006a;
    public static final int comment_bg=0x7f02006b;
    public static final int comment_edit_bg=0x7f02006c;
    public static final int cover_image_loading=0x7f02006d;
    public static final int custom_list_selector=0x7f02006e;
    public static final int default_ptr_flip=0x7f02006f;
    public static final int default_ptr_rotate=0x7f020070;
    public static final int delete_normal=0x7f020071;
    public static final int delete_pressed=0x7f020072;
    public static final int description_opening=0x7f020073;
    public static final int description_unopening=0x7f020074;
    public static final int dialog_favorite_edit_bg=0x7f020075;
    public static final int double_divide_disable=0x7f020076;
    public static final int double_divide_merge=0x7f020077;
    public static final int double_divided=0x7f020078;
    public static final int download_all_pause=0x7f020079;
    public static final int download_all_select=0x7f02007a;
    public static final int download_all_start=0x7f02007b;
    public static final int download_comic_ing=0x7f02007c;
    public static final int download_comic_pause=0x7f02007d;
    public static final int download_delete=0x7f02007e;
    public static final int download_finished=0x7f02007f;
    public static final int download_ing=0x7f020080;
    public static final int download_normal=0x7f020081;
    public static final int download_pause=0x7f020082;
    public static final int download_sections=0x7f020083;
    public static final int download_selected=0x7f020084;
    public static final int download_waiting=0x7f020085;
    public static final int downloading_progress_current=0x7f020086;
    public static final int downloading_progress_drawable=0x7f020087;
    public static final int edit_feedback_bg=0x7f020088;
    public static final int friend=0x7f020089;
    public static final int holder_loading=0x7f02008a;
    /**
     * Same layout as every other field: 0x7f package byte, 0x02 type byte, entry 0x8b (139).
     */
    public static final int ic_launcher=0x7f02008b;
    public static final int indicator_arrow=0x7f02008c;
    public static final int indicator_bg_bottom=0x7f02008d;
    public static final int indicator_bg_top=0x7f02008e;
    public static final int info_top_bar_bg=0x7f02008f;
    public static final int item_check_brightness=0x7f020090;
    public static final int item_check_setting=0x7f020091;
    public static final int item_update=0x7f020092;
    public static final int land_mode=0x7f020093;
    public static final int like=0x7f020094;
    public static final int list_item_bg=0x7f020095;
    public static final int list_selector=0x7f020096;
    public static final int loading=0x7f020097;
    public static final int logo=0x7f020098;
    public static final int main_category_arrow=0x7f020099;
    public static final int message_icon=0x7f02009a;
    public static final int official=0x7f02009b;
    /**
     * The four numbered frames take consecutive IDs 0x9c through 0x9f (156 to 159). That holds
     * only because no other name sorts between playviewloading_1 and playviewloading_4, so code
     * that steps through them should name each constant rather than add offsets to the first.
     */
    public static final int playviewloading_1=0x7f02009c;
    public static final int playviewloading_2=0x7f02009d;
    public static final int playviewloading_3=0x7f02009e;
    public static final int playviewloading_4=0x7f02009f;
    /**
     * Worked value: 0xa0 is 160, which equals this line's position in the run less five, matching
     * the one-per-line count.
     */
    public static final int port_mode=0x7f0200a0;
    public static final int progress_bg_holo_light=0x7f0200a1;
    public static final int progress_current=0x7f0200a2;
    public static final int progress_drawable=0x7f0200a3;
    public static final int progress_horizontal_custom=0x7f0200a4;
    public static final int progress_normal=0x7f0200a5;
    public static final int progress_primary_holo_light=0x7f0200a6;
    public static final int progress_secondary_holo_light=0x7f0200a7;
    public static final int qq=0x7f0200a8;
    public static final int qq_auth_c=0x7f0200a9;
    public static final int qzone=0x7f0200aa;
    public static final int read_button=0x7f0200ab;
    public static final int reader_brightness_bar_bg=0x7f0200ac;
    public static final int reader_feedback=0x7f0200ad;
    public static final int reader_hint=0x7f0200ae;
    public static final int reader_left_bar_bg=0x7f0200af;
    public static final int reader_left_hand_mode=0x7f0200b0;
    public static final int reader_right_bar_bg=0x7f0200b1;
    public static final int reader_right_bottom_info_bg=0x7f0200b2;
    public static final int reader_right_hand_mode=0x7f0200b3;
    public static final int reader_section_bg=0x7f0200b4;
    public static final int reader_section_normal=0x7f0200b5;
    public static final int reader_section_selected=0x7f0200b6;
    public static final int reader_select_section=0x7f0200b7;
    public static final int reader_setting=0x7f0200b8;
    public static final int reader_settings=0x7f0200b9;
    public static final int reader_share=0x7f0200ba;
    public static final int reader_thumb=0x7f0200bb;
    public static final int red_dot=0x7f0200bc;
    public static final int reply=0x7f0200bd;
    public static final int reply_content_bg=0x7f0200be;
    public static final int reply_icon=0x7f0200bf;
    public static final int save_to_dcim=0x7f0200c0;
    public static final int search_button=0x7f0200c1;
    public static final int search_button_icon=0x7f0200c2;
    /**
     * Entry 0xc3 is 195. The search_ names fill 0xc1 through 0xc5 in alphabetical order.
     */
    public static final int search_close=0x7f0200c3;
    public static final int search_input=0x7f0200c4;
    public static final int search_no_content=0x7f0200c5;
    public static final int section_disabled=0x7f0200c6;
    public static final int section_downloaded_normal=0x7f0200c7;
    public static final int section_downloaded_pressed=0x7f0200c8;
    public static final int section_downloading_normal=0x7f0200c9;
    public static final int section_normal=0x7f0200ca;
    public static final int section_null=0x7f0200cb;
    public static final int section_selected=0x7f0200cc;
    public static final int setting_bottom=0x7f0200cd;
    public static final int setting_bottom_pressed=0x7f0200ce;
    public static final int setting_center=0x7f0200cf;
    public static final int setting_center_pressed=0x7f0200d0;
    public static final int setting_close=0x7f0200d1;
    public static final int setting_open=0x7f0200d2;
    public static final int setting_single_normal=0x7f0200d3;
    public static final int setting_single_pressed=0x7f0200d4;
    public static final int setting_top=0x7f0200d5;
    public static final int setting_top_pressed=0x7f0200d6;
    public static final int share_layout_cancel_btn=0x7f0200d7;
    public static final int splash_logo=0x7f0200d8;
    public static final int splash_text=0x7f0200d9;
    public static final int subject_tag=0x7f0200da;
    /**
     * Index 0xdb (219). The name is kept exactly as it is used in code, since callers refer to the
     * field by this identifier.
     */
    public static final int suo=0x7f0200db;
    public static final int tab_bg=0x7f0200dc;
    public static final int tab_center_normal=0x7f0200dd;
    public static final int tab_center_selected=0x7f0200de;
    public static final int tab_day_normal=0x7f0200df;
    public static final int tab_day_selected=0x7f0200e0;
    public static final int tab_divider=0x7f0200e1;
    public static final int tab_indicator_center=0x7f0200e2;
    public static final int tab_indicator_day=0x7f0200e3;
    public static final int tab_indicator_left=0x7f0200e4;
    public static final int tab_indicator_like=0x7f0200e5;
    public static final int tab_indicator_main=0x7f0200e6;
    public static final int tab_indicator_new=0x7f0200e7;
    public static final int tab_indicator_right=0x7f0200e8;
    public static final int tab_indicator_search=0x7f0200e9;
    public static final int tab_indicator_setting=0x7f0200ea;
    public static final int tab_indicator_user_info=0x7f0200eb;
    public static final int tab_indicator_zhuizhui=0x7f0200ec;
    public static final int tab_left_normal=0x7f0200ed;
    public static final int tab_left_selected=0x7f0200ee;
    public static final int tab_main_normal=0x7f0200ef;
    public static final int tab_main_selected=0x7f0200f0;
    public static final int tab_my_comics_normal=0x7f0200f1;
    public static final int tab_my_comics_selected=0x7f0200f2;
    public static final int tab_right_normal=0x7f0200f3;
    public static final int tab_right_selected=0x7f0200f4;
    public static final int tab_search_normal=0x7f0200f5;
    public static final int tab_search_selected=0x7f0200f6;
    /**
     * Three selected states and, further on, three unselected states for the same name stem each
     * get their own ID, 0xf7 to 0xf9 and 0xfc to 0xfe. Lookups must pick the exact constant for
     * the state they need.
     */
    public static final int tab_selected_focused_zhuizhui=0x7f0200f7;
    public static final int tab_selected_pressed_zhuizhui=0x7f0200f8;
    public static final int tab_selected_zhuizhui=0x7f0200f9;
    public static final int tab_setting_normal=0x7f0200fa;
    public static final int tab_setting_selected=0x7f0200fb;
    public static final int tab_unselected_focused_zhuizhui=0x7f0200fc;
    public static final int tab_unselected_pressed_zhuizhui=0x7f0200fd;
    public static final int tab_unselected_zhuizhui=0x7f0200fe;
    public static final int tab_user_info_normal=0x7f0200ff;
    /**
     * First index past one byte: 0xff plus one is 0x100, or 256. The entry field is 16 bits wide,
     * so the count carries on without touching the 0x02 type byte or the 0x7f package byte.
     */
    public static final int tab_user_info_selected=0x7f020100;
    public static final int tencent_weibo=0x7f020101;
    public static final int tips_1=0x7f020102;
    public static final int tips_2=0x7f020103;
    public static final int top=0x7f020104;
    public static final int top_bar_search=0x7f020105;
    public static final int topic=0x7f020106;
    public static final int topic_content_bg=0x7f020107;
    public static final int tucao_icon=0x7f020108;
    /**
     * A long run of names with this shared prefix starts here and ends at 0x13f. They sit together
     * only because they sort together, and their IDs continue the same single sequence as every
     * other drawable in the class.
     */
    public static final int umeng_common_gradient_green=0x7f020109;
    public static final int umeng_common_gradient_orange=0x7f02010a;
    public static final int umeng_common_gradient_red=0x7f02010b;
    public static final int umeng_fb_arrow_right=0x7f02010c;
    public static final int umeng_fb_back_normal=0x7f02010d;
    public static final int umeng_fb_back_selected=0x7f02010e;
    public static final int umeng_fb_back_selector=0x7f02010f;
    public static final int umeng_fb_bar_bg=0x7f020110;
    public static final int umeng_fb_btn_bg_selector=0x7f020111;
    public static final int umeng_fb_conversation_bg=0x7f020112;
    public static final int umeng_fb_gradient_green=0x7f020113;
    public static final int umeng_fb_gradient_orange=0x7f020114;
    public static final int umeng_fb_gray_frame=0x7f020115;
    public static final int umeng_fb_list_item=0x7f020116;
    public static final int umeng_fb_list_item_pressed=0x7f020117;
    public static final int umeng_fb_list_item_selector=0x7f020118;
    public static final int umeng_fb_logo=0x7f020119;
    public static final int umeng_fb_point_new=0x7f02011a;
    public static final int umeng_fb_point_normal=0x7f02011b;
    public static final int umeng_fb_reply_left_bg=0x7f02011c;
    public static final int umeng_fb_reply_right_bg=0x7f02011d;
    public static final int umeng_fb_see_list_normal=0x7f02011e;
    public static final int umeng_fb_see_list_pressed=0x7f02011f;
    public static final int umeng_fb_see_list_selector=0x7f020120;
    public static final int umeng_fb_statusbar_icon=0x7f020121;
    public static final int umeng_fb_submit_selector=0x7f020122;
    public static final int umeng_fb_tick_normal=0x7f020123;
    public static final int umeng_fb_tick_selected=0x7f020124;
    public static final int umeng_fb_tick_selector=0x7f020125;
    public static final int umeng_fb_top_banner=0x7f020126;
    public static final int umeng_fb_user_bubble=0x7f020127;
    public static final int umeng_fb_write_normal=0x7f020128;
    public static final int umeng_fb_write_pressed=0x7f020129;
    public static final int umeng_fb_write_selector=0x7f02012a;
    /**
     * Long names are allowed and change nothing about numbering: this field is index 0x12b (299),
     * one past the constant before it.
     */
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02012b;
    public static final int umeng_update_btn_check_off_holo_light=0x7f02012c;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02012d;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02012e;
    public static final int umeng_update_btn_check_on_holo_light=0x7f02012f;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020130;
    public static final int umeng_update_button_cancel_bg_focused=0x7f020131;
    public static final int umeng_update_button_cancel_bg_normal=0x7f020132;
    public static final int umeng_update_button_cancel_bg_selector=0x7f020133;
    public static final int umeng_update_button_cancel_bg_tap=0x7f020134;
    public static final int umeng_update_button_check_selector=0x7f020135;
    public static final int umeng_update_button_close_bg_selector=0x7f020136;
    public static final int umeng_update_button_ok_bg_focused=0x7f020137;
    public static final int umeng_update_button_ok_bg_normal=0x7f020138;
    public static final int umeng_update_button_ok_bg_selector=0x7f020139;
    public static final int umeng_update_button_ok_bg_tap=0x7f02013a;
    public static final int umeng_update_close_bg_normal=0x7f02013b;
    public static final int umeng_update_close_bg_tap=0x7f02013c;
    public static final int umeng_update_dialog_bg=0x7f02013d;
    public static final int umeng_update_title_bg=0x7f02013e;
    public static final int umeng_update_wifi_disable=0x7f02013f;
    public static final int unlike=0x7f020140;
    public static final int user_icon=0x7f020141;
    public static final int verify_icon=0x7f020142;
    /**
     * The double underscore is part of the field name as written and must be kept when referring
     * to it. The run of names sharing this prefix takes 0x143 through 0x149.
     */
    public static final int vpi__tab_indicator=0x7f020143;
    public static final int vpi__tab_selected_focused_holo=0x7f020144;
    public static final int vpi__tab_selected_holo=0x7f020145;
    public static final int vpi__tab_selected_pressed_holo=0x7f020146;
    public static final int vpi__tab_unselected_focused_holo=0x7f020147;
    public static final int vpi__tab_unselected_holo=0x7f020148;
    public static final int vpi__tab_unselected_pressed_holo=0x7f020149;
    /**
     * Index 0x14a (330), picking up right after the last field with the double-underscore prefix.
     */
    public static final int watermark=0x7f02014a;
    public static final int weibo=0x7f02014b;
    public static final int weibo_auth_c=0x7f02014c;
    public static final int weixin=0x7f02014d;
    public static final int weixin_auth_c=0x7f02014e;
    public static final int welfare_download=0x7f02014f;
    public static final int welfare_image_like=0x7f020150;
    public static final int welfare_image_like_bg=0x7f020151;
    public static final int welfare_image_unlike=0x7f020152;
    public static final int welfare_item_bg=0x7f020153;
    public static final int welfare_item_unlike=0x7f020154;
    public static final int welfare_like_normal=0x7f020155;
    public static final int welfare_like_selected=0x7f020156;
    public static final int welfare_new_normal=0x7f020157;
    public static final int welfare_new_selected=0x7f020158;
    public static final int welfare_share=0x7f020159;
    /**
     * The zero_ names sort last because z comes after every other first letter used here, so they
     * close the class at 0x15a through 0x162.
     */
    public static final int zero_comments=0x7f02015a;
    public static final int zero_comments_to_me=0x7f02015b;
    public static final int zero_download_bg=0x7f02015c;
    public static final int zero_favorite_bg=0x7f02015d;
    public static final int zero_favorite_other=0x7f02015e;
    public static final int zero_recent_bg=0x7f02015f;
    public static final int zero_topics=0x7f020160;
    public static final int zero_topics_other=0x7f020161;
    /**
     * Last constant: index 0x162, or 354. Counting from 0, the class holds 355 drawable IDs, each
     * different from the others, all sharing the 0x7f02 upper half.
     */
    public static final int zero_topics_to_me=0x7f020162;
}
