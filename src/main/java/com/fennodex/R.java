package com.fennodex;

public final class R {
    public static final class anim {
        public static final int oldactivity=0x7f040000;
        public static final int oldactivityopen=0x7f040001;
        public static final int pushdownactivity=0x7f040002;
        public static final int pushupactivity=0x7f040003;
        public static final int slide_out_down=0x7f040004;
        public static final int slide_up_dialog=0x7f040005;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int mapType=0x7f010003;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int blue=0x7f06000a;
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_text_dark=0x7f06000b;
        public static final int common_signin_btn_text_light=0x7f06000c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
    }
    public static final class drawable {
        public static final int absent_background=0x7f020000;
        public static final int actionsheet=0x7f020001;
        public static final int addtask=0x7f020002;
        public static final int addtask_background=0x7f020003;
        public static final int addtask_h=0x7f020004;
        public static final int alarm=0x7f020005;
        public static final int albumbtnbg=0x7f020006;
        public static final int all_background=0x7f020007;
        public static final int anniversaries_background=0x7f020008;
        public static final int arrow=0x7f020009;
        public static final int arrow_down=0x7f02000a;
        public static final int b_card=0x7f02000b;
        public static final int back=0x7f02000c;
        public static final int back_1=0x7f02000d;
        public static final int back_hover=0x7f02000e;
        public static final int backbg=0x7f02000f;
        public static final int badge=0x7f020010;
        public static final int birthdays_background=0x7f020011;
        public static final int bottomtabmenuback=0x7f020012;
        public static final int call=0x7f020013;
        public static final int call_active=0x7f020014;
        public static final int call_h=0x7f020015;
        public static final int call_hover=0x7f020016;
        public static final int call_inactive=0x7f020017;
        public static final int callbtnbg=0x7f020018;
        public static final int cam=0x7f020019;
        public static final int camera_hover=0x7f02001a;
        public static final int camerabtnbg=0x7f02001b;
        public static final int cameraimgg=0x7f02001c;
        public static final int cancel=0x7f02001d;
        public static final int cancel_hover=0x7f02001e;
        public static final int cancelbtnbg=0x7f02001f;
        public static final int car=0x7f020020;
        public static final int car_hover=0x7f020021;
        public static final int car_small=0x7f020022;
        public static final int charts=0x7f020023;
        public static final int charts_background=0x7f020024;
        public static final int charts_hover=0x7f020025;
        public static final int checkin=0x7f020026;
        public static final int checkin_hover=0x7f020027;
        public static final int checkout=0x7f020028;
        public static final int checkout_hover=0x7f020029;
        public static final int checktask=0x7f02002a;
        public static final int checktask_background=0x7f02002b;
        public static final int checktask_h=0x7f02002c;
        public static final int common_signin_btn_icon_dark=0x7f02002d;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02002e;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02002f;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020030;
        public static final int common_signin_btn_icon_disabled_light=0x7f020031;
        public static final int common_signin_btn_icon_focus_dark=0x7f020032;
        public static final int common_signin_btn_icon_focus_light=0x7f020033;
        public static final int common_signin_btn_icon_light=0x7f020034;
        public static final int common_signin_btn_icon_normal_dark=0x7f020035;
        public static final int common_signin_btn_icon_normal_light=0x7f020036;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020037;
        public static final int common_signin_btn_icon_pressed_light=0x7f020038;
        public static final int common_signin_btn_text_dark=0x7f020039;
        public static final int common_signin_btn_text_disabled_dark=0x7f02003a;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02003b;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02003c;
        public static final int common_signin_btn_text_disabled_light=0x7f02003d;
        public static final int common_signin_btn_text_focus_dark=0x7f02003e;
        public static final int common_signin_btn_text_focus_light=0x7f02003f;
        public static final int common_signin_btn_text_light=0x7f020040;
        public static final int common_signin_btn_text_normal_dark=0x7f020041;
        public static final int common_signin_btn_text_normal_light=0x7f020042;
        public static final int common_signin_btn_text_pressed_dark=0x7f020043;
        public static final int common_signin_btn_text_pressed_light=0x7f020044;
        public static final int done=0x7f020045;
        public static final int done_background=0x7f020046;
        public static final int done_hover=0x7f020047;
        public static final int email=0x7f020048;
        public static final int email_active=0x7f020049;
        public static final int email_h=0x7f02004a;
        public static final int email_inactive=0x7f02004b;
        public static final int emailbtnbg=0x7f02004c;
        public static final int googlemap=0x7f02004d;
        public static final int gps=0x7f02004e;
        public static final int greybg=0x7f02004f;
        public static final int ic_launcher=0x7f020050;
        public static final int ic_plusone_medium_off_client=0x7f020051;
        public static final int ic_plusone_small_off_client=0x7f020052;
        public static final int ic_plusone_standard_off_client=0x7f020053;
        public static final int ic_plusone_tall_off_client=0x7f020054;
        public static final int ic_stat_gcm=0x7f020055;
        public static final int in=0x7f020056;
        public static final int in_background=0x7f020057;
        public static final int in_dot=0x7f020058;
        public static final int in_hover=0x7f020059;
        public static final int inner_top=0x7f02005a;
        public static final int launcher=0x7f02005b;
        public static final int line=0x7f02005c;
        public static final int listing=0x7f02005d;
        public static final int listing_hover=0x7f02005e;
        public static final int location=0x7f02005f;
        public static final int location_active=0x7f020060;
        public static final int location_inactive=0x7f020061;
        public static final int locbtnbg=0x7f020062;
        public static final int login_back=0x7f020063;
        public static final int login_box=0x7f020064;
        public static final int logout=0x7f020065;
        public static final int logout_hover=0x7f020066;
        public static final int menu_add_location=0x7f020067;
        public static final int menu_logout=0x7f020068;
        public static final int menu_promptfor_location=0x7f020069;
        public static final int menu_send_location=0x7f02006a;
        public static final int menu_send_photo=0x7f02006b;
        public static final int menu_send_text=0x7f02006c;
        public static final int menu_sendbusiness_card=0x7f02006d;
        public static final int monthly_background=0x7f02006e;
        public static final int no_img=0x7f02006f;
        public static final int out=0x7f020070;
        public static final int out_background=0x7f020071;
        public static final int out_dot=0x7f020072;
        public static final int out_hover=0x7f020073;
        public static final int payment=0x7f020074;
        public static final int payment_hover=0x7f020075;
        public static final int payment_small=0x7f020076;
        public static final int photoalbum=0x7f020077;
        public static final int photoalbum_hover=0x7f020078;
        public static final int pol_bgtoggle_s2=0x7f020079;
        public static final int pol_off_s2=0x7f02007a;
        public static final int pol_on_s2=0x7f02007b;
        public static final int remember=0x7f02007c;
        public static final int reports=0x7f02007d;
        public static final int reports_background=0x7f02007e;
        public static final int reports_hover=0x7f02007f;
        public static final int save=0x7f020080;
        public static final int save_hover=0x7f020081;
        public static final int savebg=0x7f020082;
        public static final int send=0x7f020083;
        public static final int send_bg=0x7f020084;
        public static final int send_hover=0x7f020085;
        public static final int settings=0x7f020086;
        public static final int settings_background=0x7f020087;
        public static final int settings_hover=0x7f020088;
        public static final int shuffle=0x7f020089;
        public static final int siginbgbutton=0x7f02008a;
        public static final int signin=0x7f02008b;
        public static final int signin_hover=0x7f02008c;
        public static final int slidemenu_background=0x7f02008d;
        public static final int sms=0x7f02008e;
        public static final int sms_background=0x7f02008f;
        public static final int sms_h=0x7f020090;
        public static final int start=0x7f020091;
        public static final int start_background=0x7f020092;
        public static final int start_hover=0x7f020093;
        public static final int start_normal=0x7f020094;
        public static final int stop=0x7f020095;
        public static final int stop_background=0x7f020096;
        public static final int stop_hover=0x7f020097;
        public static final int stop_normal=0x7f020098;
        public static final int tab_absent=0x7f020099;
        public static final int tab_absent_o=0x7f02009a;
        public static final int tab_all=0x7f02009b;
        public static final int tab_all_o=0x7f02009c;
        public static final int tab_anniversaries=0x7f02009d;
        public static final int tab_anniversaries_o=0x7f02009e;
        public static final int tab_birthdays=0x7f02009f;
        public static final int tab_birthdays_o=0x7f0200a0;
        public static final int tab_inout=0x7f0200a1;
        public static final int tab_inout_o=0x7f0200a2;
        public static final int tab_monthly=0x7f0200a3;
        public static final int tab_monthly_o=0x7f0200a4;
        public static final int tab_repeat=0x7f0200a5;
        public static final int tab_today=0x7f0200a6;
        public static final int tab_today_h=0x7f0200a7;
        public static final int tab_weekly=0x7f0200a8;
        public static final int tab_weekly_o=0x7f0200a9;
        public static final int tab_yearly=0x7f0200aa;
        public static final int tab_yearly_o=0x7f0200ab;
        public static final int tabmenu_12=0x7f0200ac;
        public static final int tea=0x7f0200ad;
        public static final int tea_hover=0x7f0200ae;
        public static final int tea_small=0x7f0200af;
        public static final int todays_background=0x7f0200b0;
        public static final int transparent_background=0x7f0200b1;
        public static final int travel=0x7f0200b2;
        public static final int travel_hover=0x7f0200b3;
        public static final int travel_small=0x7f0200b4;
        public static final int upload_image=0x7f0200b5;
        public static final int weekly_background=0x7f0200b6;
        public static final int whitebg=0x7f0200b7;
        public static final int yearly_background=0x7f0200b8;
    }
    public static final class id {
        public static final int Remarkslayout=0x7f070034;
        public static final int accountname=0x7f07002e;
        public static final int action_settings=0x7f0700c4;
        public static final int activitylayout=0x7f070086;
        public static final int actual_textview=0x7f070081;
        public static final int addloc=0x7f07000f;
        public static final int addresstext=0x7f07003e;
        public static final int appiconButton=0x7f0700b7;
        public static final int applayout1=0x7f0700b6;
        public static final int applayout2=0x7f0700b8;
        public static final int blueline=0x7f07002c;
        public static final int blueline1=0x7f070032;
        public static final int bottombar=0x7f070011;
        public static final int btnstartdate=0x7f070067;
        public static final int btnstatus=0x7f070051;
        public static final int buyingbutton=0x7f070088;
        public static final int callbtn=0x7f07005d;
        public static final int camera=0x7f070022;
        public static final int cancel=0x7f070024;
        public static final int captureimage=0x7f0700b3;
        public static final int chartsbutton=0x7f070095;
        public static final int chartsrelativelayout=0x7f0700ae;
        public static final int checkinbtn=0x7f070038;
        public static final int checkinlayout=0x7f070037;
        public static final int checkinstatus=0x7f07002a;
        public static final int checkintime=0x7f07002b;
        public static final int checkoutbtn=0x7f070039;
        public static final int checktaskbutton=0x7f07005a;
        public static final int chooseactivitytextview=0x7f070085;
        public static final int cidEditText=0x7f070008;
        public static final int client_label=0x7f070079;
        public static final int client_textview=0x7f07007a;
        public static final int commenttextfeild=0x7f0700b2;
        public static final int country=0x7f070031;
        public static final int datelayout=0x7f070099;
        public static final int datetext=0x7f0700be;
        public static final int datetextview=0x7f07009a;
        public static final int department=0x7f070030;
        public static final int description_textview=0x7f070083;
        public static final int descriptionlayout=0x7f070070;
        public static final int descriptiontext=0x7f07006c;
        public static final int descriptiontextview=0x7f070071;
        public static final int designation=0x7f07002f;
        public static final int donebutton=0x7f070059;
        public static final int doneimageview=0x7f07003b;
        public static final int drivingbutton=0x7f070087;
        public static final int editdescription=0x7f07006d;
        public static final int editenddate=0x7f070069;
        public static final int editlocationname=0x7f07001c;
        public static final int editplannedtime=0x7f07006b;
        public static final int editprojectname=0x7f070063;
        public static final int editshortname=0x7f07001d;
        public static final int edittaskname=0x7f070065;
        public static final int emailbtn=0x7f07005f;
        public static final int enddatetext=0x7f070068;
        public static final int from_label=0x7f07007b;
        public static final int from_textview=0x7f07007c;
        public static final int header=0x7f07000b;
        public static final int heretext=0x7f0700c0;
        public static final int homeheader=0x7f070025;
        public static final int homelayout=0x7f070005;
        public static final int horizontalScrollView1=0x7f070097;
        public static final int hybrid=0x7f070004;
        public static final int imagelayout=0x7f070013;
        public static final int imgblueicon=0x7f0700bb;
        public static final int imginview=0x7f0700a6;
        public static final int imgoutview=0x7f07009e;
        public static final int imgredicon=0x7f07006f;
        public static final int imgstatus=0x7f070029;
        public static final int imgview=0x7f070046;
        public static final int inlatlabel=0x7f0700aa;
        public static final int inlattext=0x7f0700ab;
        public static final int inlonglabel=0x7f0700a8;
        public static final int inlonglayout=0x7f0700a7;
        public static final int inlongtext=0x7f0700a9;
        public static final int inoutlistview=0x7f070096;
        public static final int intimeoutlabel=0x7f0700ac;
        public static final int intimeouttext=0x7f0700ad;
        public static final int lastcheckinlayout=0x7f070028;
        public static final int latitudelabel=0x7f07001a;
        public static final int latitudelayout=0x7f070019;
        public static final int latlabel=0x7f0700a1;
        public static final int latlonglayout=0x7f070012;
        public static final int lattext=0x7f0700a2;
        public static final int lattextview=0x7f07001b;
        public static final int layoutmeters=0x7f070072;
        public static final int layouttexts=0x7f07004c;
        public static final int line1=0x7f070040;
        public static final int line2=0x7f070042;
        public static final int listView=0x7f0700ba;
        public static final int locationbackbutton=0x7f07000e;
        public static final int locationimgbutton=0x7f070015;
        public static final int locationmap=0x7f070060;
        public static final int locationsavebutton=0x7f070010;
        public static final int locationtext=0x7f0700bc;
        public static final int locbtn=0x7f07005e;
        public static final int loginButton=0x7f070009;
        public static final int longitudelayout=0x7f070016;
        public static final int longlabel=0x7f070017;
        public static final int longlayout=0x7f07009f;
        public static final int longtext=0x7f0700a0;
        public static final int longtextview=0x7f070018;
        public static final int map=0x7f07003d;
        public static final int maplayout=0x7f07003c;
        public static final int menuimageView=0x7f0700b4;
        public static final int menutextView=0x7f0700b5;
        public static final int meterlabel=0x7f070073;
        public static final int neaabyplaceslistView=0x7f070043;
        public static final int nearbylayout=0x7f07003f;
        public static final int nearbyplacestextView=0x7f070041;
        public static final int netlayout=0x7f07009b;
        public static final int nettextview=0x7f07009c;
        public static final int nodataTextview=0x7f070020;
        public static final int nodatatextview=0x7f0700b0;
        public static final int none=0x7f070000;
        public static final int norecordtextview=0x7f07006e;
        public static final int normal=0x7f070001;
        public static final int outofofficetextview=0x7f07003a;
        public static final int passwordEditText=0x7f070007;
        public static final int percentcmplt_textview=0x7f070082;
        public static final int photoalbum=0x7f070023;
        public static final int placeimgview=0x7f070044;
        public static final int placetextview=0x7f070045;
        public static final int planned_label=0x7f07007f;
        public static final int planned_textview=0x7f070080;
        public static final int plannedtimetext=0x7f07006a;
        public static final int profileNameTextView=0x7f0700b9;
        public static final int profileimage=0x7f070014;
        public static final int profilelayout=0x7f07002d;
        public static final int projectname_label=0x7f070075;
        public static final int projectname_textview=0x7f070076;
        public static final int projectnametextView=0x7f07001e;
        public static final int projecttext=0x7f070062;
        public static final int remarksdoneimageview=0x7f070094;
        public static final int remarkseditText=0x7f070093;
        public static final int remarkstext=0x7f070036;
        public static final int remarkstitle=0x7f070035;
        public static final int remembermecheckbox=0x7f07000a;
        public static final int reportsbtn=0x7f070027;
        public static final int reportswebView=0x7f0700af;
        public static final int satellite=0x7f070002;
        public static final int savepwdToggleButton=0x7f070074;
        public static final int scroll_layout=0x7f070061;
        public static final int selectcatlist=0x7f07001f;
        public static final int selectedactivityimg=0x7f070091;
        public static final int selectedactivitylayout=0x7f070090;
        public static final int selectedactivitytextview=0x7f070092;
        public static final int settingsbutton=0x7f07000c;
        public static final int slidebtn=0x7f070026;
        public static final int startbtn=0x7f07008e;
        public static final int startstoplayout=0x7f07008d;
        public static final int startstoptextview=0x7f07008c;
        public static final int starttext=0x7f070066;
        public static final int statuscheckinout=0x7f070056;
        public static final int statuslist=0x7f0700c1;
        public static final int statuslistview=0x7f070033;
        public static final int statustext=0x7f0700bd;
        public static final int step1layout=0x7f070084;
        public static final int step2layout=0x7f07008b;
        public static final int stopbtn=0x7f07008f;
        public static final int taskname_label=0x7f070077;
        public static final int taskname_textview=0x7f070078;
        public static final int tasknametext=0x7f070064;
        public static final int teabutton=0x7f07008a;
        public static final int terrain=0x7f070003;
        public static final int text1=0x7f07004d;
        public static final int text2=0x7f07004e;
        public static final int text3=0x7f07004f;
        public static final int text4=0x7f070050;
        public static final int textAbsent=0x7f07004b;
        public static final int textTypelabel=0x7f07004a;
        public static final int text_lat=0x7f070054;
        public static final int text_lon=0x7f070052;
        public static final int textcheckinstatus=0x7f070057;
        public static final int textcheckintime=0x7f070058;
        public static final int textdata=0x7f0700c3;
        public static final int textempcode=0x7f070048;
        public static final int textempdesignation=0x7f070049;
        public static final int textempname=0x7f070047;
        public static final int textlabel=0x7f0700c2;
        public static final int textlatitude=0x7f070055;
        public static final int textlongitude=0x7f070053;
        public static final int texttitle=0x7f07005c;
        public static final int timeinlayout=0x7f0700a5;
        public static final int timeoutlabel=0x7f0700a3;
        public static final int timeoutlayout=0x7f07009d;
        public static final int timeouttext=0x7f0700a4;
        public static final int timetext=0x7f0700bf;
        public static final int titlelayout=0x7f07005b;
        public static final int to_label=0x7f07007d;
        public static final int to_textview=0x7f07007e;
        public static final int top=0x7f0700b1;
        public static final int topheader=0x7f07000d;
        public static final int travellingbutton=0x7f070089;
        public static final int txtimageView=0x7f070021;
        public static final int usernameEditText=0x7f070006;
        public static final int viewpager=0x7f070098;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f090000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int addlocation=0x7f030001;
        public static final int addtask_projectname_listitem_layout=0x7f030002;
        public static final int addtask_projectnames_activity=0x7f030003;
        public static final int customtab_textview_layout=0x7f030004;
        public static final int dialogviewlayout=0x7f030005;
        public static final int home_layout=0x7f030006;
        public static final int locationview_activity=0x7f030007;
        public static final int locationview_listitem_layout=0x7f030008;
        public static final int mypeople_all_listitem_layout=0x7f030009;
        public static final int mypeople_inout_activity=0x7f03000a;
        public static final int mypeople_inout_listiem_layout=0x7f03000b;
        public static final int mypeople_inout_listitem_map_activity=0x7f03000c;
        public static final int new_task_activity=0x7f03000d;
        public static final int norecordstatus_listitem_layout=0x7f03000e;
        public static final int promptlocationlayout=0x7f03000f;
        public static final int record_task_detail_activity=0x7f030010;
        public static final int record_todays_activity=0x7f030011;
        public static final int record_todays_listiem_layout=0x7f030012;
        public static final int recordyour_activity=0x7f030013;
        public static final int remarks_activity=0x7f030014;
        public static final int report_activity=0x7f030015;
        public static final int reports_charts_activity=0x7f030016;
        public static final int reports_inoutloging_listitem_layout=0x7f030017;
        public static final int reports_weekly_webview_layout=0x7f030018;
        public static final int screen_scroll_with_list_menu=0x7f030019;
        public static final int sendbuisnesscard_activity=0x7f03001a;
        public static final int sendtextpicture_activity=0x7f03001b;
        public static final int slidemenu_list_layout=0x7f03001c;
        public static final int slidemenu_listview_activity=0x7f03001d;
        public static final int status_listitem_map_activity=0x7f03001e;
        public static final int statuslistitem_layout=0x7f03001f;
        public static final int statusstatistics_activity=0x7f030020;
        public static final int statusstatistics_listitem_layout=0x7f030021;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
        public static final int action_settings=0x7f08001b;
        public static final int already_registered=0x7f080023;
        public static final int app_id=0x7f08001d;
        public static final int app_name=0x7f08001a;
        public static final int auth_client_needs_enabling_title=0x7f080015;
        public static final int auth_client_needs_installation_title=0x7f080016;
        public static final int auth_client_needs_update_title=0x7f080017;
        public static final int auth_client_play_services_err_notification_msg=0x7f080018;
        public static final int auth_client_requested_by_msg=0x7f080019;
        public static final int auth_client_using_bad_version_title=0x7f080014;
        public static final int common_google_play_services_enable_button=0x7f080006;
        public static final int common_google_play_services_enable_text=0x7f080005;
        public static final int common_google_play_services_enable_title=0x7f080004;
        public static final int common_google_play_services_install_button=0x7f080003;
        public static final int common_google_play_services_install_text_phone=0x7f080001;
        public static final int common_google_play_services_install_text_tablet=0x7f080002;
        public static final int common_google_play_services_install_title=0x7f080000;
        public static final int common_google_play_services_invalid_account_text=0x7f08000c;
        public static final int common_google_play_services_invalid_account_title=0x7f08000b;
        public static final int common_google_play_services_network_error_text=0x7f08000a;
        public static final int common_google_play_services_network_error_title=0x7f080009;
        public static final int common_google_play_services_unknown_issue=0x7f08000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f080010;
        public static final int common_google_play_services_unsupported_text=0x7f08000f;
        public static final int common_google_play_services_unsupported_title=0x7f08000e;
        public static final int common_google_play_services_update_button=0x7f080011;
        public static final int common_google_play_services_update_text=0x7f080008;
        public static final int common_google_play_services_update_title=0x7f080007;
        public static final int common_signin_button_text=0x7f080012;
        public static final int common_signin_button_text_long=0x7f080013;
        public static final int error_config=0x7f080022;
        public static final int gcm_deleted=0x7f080029;
        public static final int gcm_error=0x7f080027;
        public static final int gcm_message=0x7f080026;
        public static final int gcm_recoverable_error=0x7f080028;
        public static final int gcm_registered=0x7f080024;
        public static final int gcm_unregistered=0x7f080025;
        public static final int get_url=0x7f080021;
        public static final int hello_world=0x7f08001c;
        public static final int lang=0x7f080020;
        public static final int server_register_error=0x7f08002d;
        public static final int server_registered=0x7f08002b;
        public static final int server_registering=0x7f08002a;
        public static final int server_unregister_error=0x7f08002e;
        public static final int server_unregistered=0x7f08002c;
        public static final int url=0x7f08001e;
        public static final int url1=0x7f08001f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0002;
        public static final int AppTheme=0x7f0b0003;
        public static final int DialogAnimation=0x7f0b0004;
        public static final int DialogSlideAnim=0x7f0b0005;
        public static final int PrefsTheme=0x7f0b0000;
        public static final int normalText=0x7f0b0001;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.fennodex:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.fennodex:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.fennodex:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a MapAttrs.
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.fennodex.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.fennodex:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
    public static final class xml {
        public static final int settings_activity=0x7f050000;
    }
}
