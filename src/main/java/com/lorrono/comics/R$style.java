/*
 * Maps each style and theme resource name to its integer id, in the same 0x7f-package form as the
 * other resource tables, with 0x06 as the type byte. Dotted style names appear with underscores,
 * following the platform rule for field names, so NoTitleBar_FullScreen stands for the style
 * NoTitleBar.FullScreen. Entry indices follow the alphabetical declaration order except for
 * AppBaseTheme, which holds index 0x00.
 */
package com.lorrono.comics;

public final class R$style {
		public static final int AbsListViewCustom=0x7f060001;
		public static final int Account=0x7f060002;
		public static final int AccountBubble=0x7f060003;
		/**
		 * AppBaseTheme takes 0x7f060000 even though it is declared fourth. The fields around it
		 * run 0x01, 0x02 and 0x03, then AppTheme continues at 0x04, so this id cannot be read from
		 * its position.
		 */
		public static final int AppBaseTheme=0x7f060000;
		public static final int AppTheme=0x7f060004;
		public static final int BubbleTucao=0x7f060005;
		public static final int ButtonRect=0x7f060006;
		public static final int CategoryItem=0x7f060007;
		public static final int CategoryMore=0x7f060008;
		public static final int CategoryText=0x7f060009;
		public static final int CategoryTextComic=0x7f06000a;
		public static final int ComicInfoItem=0x7f06000b;
		public static final int ComicInfoItemGrid=0x7f06000c;
		public static final int ComicInfoItemText=0x7f06000d;
		public static final int ComicInfoItemVolumeUpdate=0x7f06000e;
		public static final int ComicInfoLine1=0x7f06000f;
		public static final int ComicInfoLine2=0x7f060010;
		public static final int ComicItem=0x7f060011;
		public static final int DetailSectionGridViewCustom=0x7f060012;
		public static final int DownloadSelectSectionGridViewCustom=0x7f060013;
		public static final int GridHeaderBg=0x7f060014;
		public static final int GridViewAuthorCustom=0x7f060015;
		public static final int GridViewCustom=0x7f060016;
		public static final int GridViewReaderSections=0x7f060017;
		public static final int GridViewSubjectCustom=0x7f060018;
		public static final int InfoTitleBar=0x7f060019;
		public static final int Line=0x7f06001a;
		public static final int ListViewCustom=0x7f06001b;
		public static final int ListViewCustomHasDivider=0x7f06001c;
		public static final int ListViewInfoCustom=0x7f06001d;
		public static final int NewTagCustom=0x7f06001e;
		public static final int NoTitleBar=0x7f06001f;
		public static final int NoTitleBar_FullScreen=0x7f060020;
		public static final int ProgressLayoutCustom=0x7f060021;
		public static final int Reader=0x7f060022;
		public static final int ReaderBar=0x7f060023;
		public static final int ReaderSectionGridViewCustom=0x7f060024;
		public static final int SeekBarCustom=0x7f060025;
		public static final int Splash=0x7f060026;
		public static final int SubjectItem=0x7f060027;
		public static final int SubjectItemText=0x7f060028;
		public static final int SubjectItemTwo=0x7f060029;
		public static final int TextAppearance_TabPageIndicator=0x7f06002a;
		public static final int Theme_PageIndicatorDefaults=0x7f06002b;
		public static final int Widget=0x7f06002c;
		public static final int Widget_IconPageIndicator=0x7f06002d;
		public static final int Widget_TabPageIndicator=0x7f06002e;
		/**
		 * Lowercase names such as bg come after all capitalised ones because uppercase letters
		 * sort first. bg continues the run at 0x2f.
		 */
		public static final int bg=0x7f06002f;
		public static final int readerLeftCustomBg=0x7f060030;
		public static final int reader_right_control=0x7f060031;
		public static final int regionText=0x7f060032;
		public static final int shareCustomBg=0x7f060033;
		/**
		 * Last field, at index 0x34 = 52, so the class declares 53 style ids. welfareIamge stands
		 * as spelled, and any reference must use that exact spelling.
		 */
		public static final int welfareIamge=0x7f060034;
}
