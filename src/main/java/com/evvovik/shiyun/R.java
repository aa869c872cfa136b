package com.evvovik.shiyun;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int text_color=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int bg_main=0x7f020000;
        public static final int button_bg_old_normal=0x7f020001;
        public static final int button_bg_old_pressed=0x7f020002;
        public static final int button_bg_old_selector=0x7f020003;
        public static final int f_swipe_left=0x7f020004;
        public static final int ic_action_copy=0x7f020005;
        public static final int ic_action_empty_star=0x7f020006;
        public static final int ic_action_info=0x7f020007;
        public static final int ic_action_star=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int ic_remove=0x7f02000a;
    }
    public static final class id {
        public static final int action_copy=0x7f090010;
        public static final int action_favorite=0x7f09000f;
        public static final int action_help=0x7f090012;
        public static final int action_share=0x7f090011;
        public static final int ad=0x7f090009;
        public static final int category_era_spinner=0x7f090000;
        public static final int category_poems_list=0x7f090002;
        public static final int category_poet_spinner=0x7f090001;
        public static final int help_email_link=0x7f090005;
        public static final int list_item_text1=0x7f09000d;
        public static final int list_item_text2=0x7f09000e;
        public static final int main_button_wrapper=0x7f090007;
        public static final int main_loading=0x7f090006;
        public static final int poem_content_text=0x7f09000c;
        public static final int poem_era_poet_text=0x7f09000b;
        public static final int poem_pager=0x7f090008;
        public static final int poem_title_text=0x7f09000a;
        public static final int search_keywords=0x7f090003;
        public static final int search_poems_list=0x7f090004;
    }
    public static final class layout {
        public static final int activity_category=0x7f030000;
        public static final int activity_favorite=0x7f030001;
        public static final int activity_help=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_poem=0x7f030004;
        public static final int activity_search=0x7f030005;
        public static final int dialog_swipe_left=0x7f030006;
        public static final int fragment_poem=0x7f030007;
        public static final int listitem_poem=0x7f030008;
    }
    public static final class menu {
        public static final int browse=0x7f080000;
        public static final int category=0x7f080001;
        public static final int help=0x7f080002;
        public static final int main=0x7f080003;
        public static final int search=0x7f080004;
    }
    public static final class string {
        public static final int action_copy=0x7f060000;
        public static final int action_favorite=0x7f060001;
        public static final int action_help=0x7f060002;
        public static final int added_to_favorite=0x7f060003;
        public static final int anonymous_poet=0x7f060004;
        public static final int app_name=0x7f060005;
        public static final int browse_category=0x7f060006;
        public static final int browse_favorite=0x7f060007;
        public static final int browse_random=0x7f060008;
        public static final int browse_search=0x7f060009;
        public static final int cancel=0x7f06000a;
        public static final int choose_era=0x7f06000b;
        public static final int choose_poet=0x7f06000c;
        public static final int copied_to_clipboard=0x7f06000d;
        public static final int i_know=0x7f06000e;
        public static final int init_db=0x7f06000f;
        public static final int loading_db=0x7f060010;
        public static final int main_menu=0x7f060011;
        public static final int no_result=0x7f060012;
        public static final int removed_from_favorite=0x7f060013;
        public static final int share_info=0x7f060014;
        public static final int sys_punctuations=0x7f060015;
        public static final int sys_sanitzing=0x7f060016;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
        public static final int BaseActionBar=0x7f070007;
        public static final int BaseButton=0x7f070001;
        public static final int Button=0x7f070002;
        public static final int Button_Main=0x7f070003;
        public static final int List=0x7f070004;
        public static final int SectionContent=0x7f070005;
        public static final int SectionHeader=0x7f070006;
    }
}
