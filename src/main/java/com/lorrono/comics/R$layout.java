/*
 * Maps each layout resource name to the integer id that Android's resource system uses for it, so
 * code can refer to a layout by a checked Java name. Every id follows the platform's 0xPPTTEEEE
 * form: the 0x7f package byte marks the app's own resources, 0x03 is the type byte shared by every
 * layout here, and the low 16 bits are the entry index. Fields are declared in alphabetical order,
 * and their indices run from 0x0000 upward in that same order with no gaps. The values must agree
 * with the compiled resource table packaged with the app. The class holds no state and has no
 * methods.
 */
package com.lorrono.comics;

/**
 * Final, with only static final int fields, so there is nothing to instantiate or override. Each
 * field is a compile-time constant, so javac copies the number into every class that reads it, and
 * a changed value reaches those callers only after they are rebuilt. A hand edit that breaks
 * agreement with the resource table makes a lookup return a different layout or throw
 * Resources.NotFoundException.
 */
public final class R$layout {
		/**
		 * First entry, at index 0x0000. Each later field adds one, so a field's position in this
		 * list, counted from zero, equals its low 16 bits.
		 */
		public static final int activity_account=0x7f030000;
		public static final int activity_all_detail=0x7f030001;
		public static final int activity_detail=0x7f030002;
		public static final int activity_download_section=0x7f030003;
		public static final int activity_download_select=0x7f030004;
		public static final int activity_edit_image=0x7f030005;
		public static final int activity_favoriteclassify_layout=0x7f030006;
		/**
		 * Worked example of the index rule: activity_main is the eighth field, so its low bits are
		 * 0x0007. activity_main_portrait follows as 0x0008 because a shorter name that is a prefix
		 * of a longer one sorts first. They are distinct ids, so passing one never yields the
		 * other's layout.
		 */
		public static final int activity_main=0x7f030007;
		public static final int activity_main_portrait = 0x7f030008;
		public static final int activity_placeholder=0x7f030009;
		public static final int activity_search=0x7f03000a;
		public static final int activity_share_weibo=0x7f03000b;
		public static final int activity_sign_up=0x7f03000c;
		public static final int activity_text=0x7f03000d;
		public static final int activity_topic_post=0x7f03000e;
		public static final int activity_viewpager_imageview=0x7f03000f;
		public static final int activity_webview=0x7f030010;
		public static final int activity_weixin_auth=0x7f030011;
		public static final int common_title_bar=0x7f030012;
		public static final int custom_tab_indicator=0x7f030013;
		public static final int dialog_favoriteclassify_layout=0x7f030014;
		public static final int fragment_app_list=0x7f030015;
		public static final int fragment_comments=0x7f030016;
		public static final int fragment_comments_reply=0x7f030017;
		public static final int fragment_download=0x7f030018;
		public static final int fragment_edit_user_profile=0x7f030019;
		public static final int fragment_favorite=0x7f03001a;
		public static final int fragment_info=0x7f03001b;
		public static final int fragment_list=0x7f03001c;
		public static final int fragment_main=0x7f03001d;
		public static final int fragment_mud_list=0x7f03001e;
		public static final int fragment_read_setting=0x7f03001f;
		public static final int fragment_recent=0x7f030020;
		public static final int fragment_search_page=0x7f030021;
		public static final int fragment_setting=0x7f030022;
		public static final int fragment_sign_in=0x7f030023;
		public static final int fragment_subject_grid=0x7f030024;
		public static final int fragment_tabs=0x7f030025;
		public static final int fragment_tabs_day=0x7f030026;
		public static final int fragment_tabs_detail=0x7f030027;
		public static final int fragment_tabs_my_comic=0x7f030028;
		public static final int fragment_tabs_mycomics=0x7f030029;
		public static final int fragment_tabs_mymessages=0x7f03002a;
		public static final int fragment_tabs_pager_day=0x7f03002b;
		public static final int fragment_tabs_pager_my_comics=0x7f03002c;
		public static final int fragment_tabs_pager_my_messages=0x7f03002d;
		public static final int fragment_tabs_pager_user_info=0x7f03002e;
		public static final int fragment_topics=0x7f03002f;
		public static final int fragment_user=0x7f030030;
		public static final int fragment_user_other=0x7f030031;
		public static final int fragment_usercenter=0x7f030032;
		public static final int fragment_welfare=0x7f030033;
		public static final int fragment_welfare_image=0x7f030034;
		public static final int fragment_welfares=0x7f030035;
		public static final int fragment_welfares_tabs_pager=0x7f030036;
		/**
		 * Sorting goes character by character, which places grid_favorite_item_layout (0x37) ahead
		 * of image_item (0x38) and info_title_bar (0x39): 'g' comes before 'i', and "im" comes
		 * before "in".
		 */
		public static final int grid_favorite_item_layout=0x7f030037;
		public static final int image_item=0x7f030038;
		public static final int info_title_bar=0x7f030039;
		public static final int item_account_block1=0x7f03003a;
		public static final int item_account_block2=0x7f03003b;
		public static final int item_ad=0x7f03003c;
		public static final int item_author_header=0x7f03003d;
		public static final int item_check_section=0x7f03003e;
		public static final int item_comic_detail_header=0x7f03003f;
		public static final int item_comic_for_grid=0x7f030040;
		public static final int item_comic_volume_update=0x7f030041;
		public static final int item_comic_volume_update_on_reader=0x7f030042;
		public static final int item_detail_check_section=0x7f030043;
		public static final int item_favorite_comic=0x7f030044;
		public static final int item_info_suggestion=0x7f030045;
		public static final int item_keyword=0x7f030046;
		public static final int item_keywords=0x7f030047;
		public static final int item_other_favorite_comic=0x7f030048;
		public static final int item_progress_layout=0x7f030049;
		public static final int item_request_failed=0x7f03004a;
		public static final int item_request_loading=0x7f03004b;
		public static final int item_request_return_null=0x7f03004c;
		public static final int item_select_section=0x7f03004d;
		public static final int item_share=0x7f03004e;
		public static final int item_x_header=0x7f03004f;
		public static final int list_item_ad_viewpager=0x7f030050;
		public static final int list_item_app=0x7f030051;
		public static final int list_item_category=0x7f030052;
		public static final int list_item_comments=0x7f030053;
		public static final int list_item_download=0x7f030054;
		public static final int list_item_download_main=0x7f030055;
		public static final int list_item_footer=0x7f030056;
		public static final int list_item_image=0x7f030057;
		public static final int list_item_info_subject=0x7f030058;
		public static final int list_item_more=0x7f030059;
		public static final int list_item_mud=0x7f03005a;
		public static final int list_item_mud_title=0x7f03005b;
		public static final int list_item_ranking=0x7f03005c;
		public static final int list_item_recent=0x7f03005d;
		public static final int list_item_replies=0x7f03005e;
		public static final int list_item_search_clear=0x7f03005f;
		public static final int list_item_search_hint=0x7f030060;
		public static final int list_item_search_page=0x7f030061;
		public static final int list_item_search_result=0x7f030062;
		public static final int list_item_share=0x7f030063;
		public static final int list_item_subject=0x7f030064;
		public static final int list_item_subject_item=0x7f030065;
		public static final int list_item_three_book=0x7f030066;
		public static final int list_item_topic=0x7f030067;
		public static final int list_item_topics=0x7f030068;
		public static final int list_item_topics_footer=0x7f030069;
		public static final int list_item_two_subject_item=0x7f03006a;
		public static final int list_item_two_subjects=0x7f03006b;
		public static final int list_item_welfare=0x7f03006c;
		public static final int my_custom_tab_indicator=0x7f03006d;
		public static final int my_custom_user_tab_indicator=0x7f03006e;
		/**
		 * The horizontal header sorts before the vertical one because 'h' comes before 'v', which
		 * gives 0x6f and 0x70. These are two separate ids.
		 */
		public static final int pull_to_refresh_header_horizontal=0x7f03006f;
		public static final int pull_to_refresh_header_vertical=0x7f030070;
		public static final int reader_bottom_bar=0x7f030071;
		public static final int reader_lightness_bar=0x7f030072;
		public static final int reader_right_bar=0x7f030073;
		public static final int reader_title_bar=0x7f030074;
		/**
		 * The three refresh_*_stub names are ordinary layout ids like the rest. Their indices,
		 * 0x75 through 0x77, follow purely from their sorted position.
		 */
		public static final int refresh_gridview_stub=0x7f030075;
		public static final int refresh_listview_stub=0x7f030076;
		public static final int refresh_staggered_gridview_stub=0x7f030077;
		/**
		 * Names starting with umeng_ sort after the refresh_ names and before view_region_tips,
		 * because 'u' comes before 'v'. They share the same 0x7f03 prefix as every other layout
		 * here, so nothing in the id sets them apart.
		 */
		public static final int umeng_common_download_notification=0x7f030078;
		public static final int umeng_fb_activity_contact=0x7f030079;
		public static final int umeng_fb_activity_conversation=0x7f03007a;
		public static final int umeng_fb_list_header=0x7f03007b;
		public static final int umeng_fb_list_item=0x7f03007c;
		public static final int umeng_fb_new_reply_alert_dialog=0x7f03007d;
		public static final int umeng_update_dialog=0x7f03007e;
		public static final int view_region_tips=0x7f03007f;
		/**
		 * Last field, at index 0x0080 = 128, so the class declares 129 layout ids numbered 0
		 * through 128. No layout id outside 0x7f030000 to 0x7f030080 comes from this table.
		 */
		public static final int welfares_tab_indicator=0x7f030080;
}
