package com.ellaza.tooltaixiuai;

public final class R {

    public static final class anim {
        public static int move = 2130837529;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034872;
        public static int purple_500 = 2131034873;
        public static int purple_700 = 2131034874;
        public static int teal_200 = 2131034887;
        public static int teal_700 = 2131034888;
        public static int white = 2131034891;

        private color() {
        }
    }

    public static final class drawable {
        public static int background = 2131165306;
        public static int background_game_item = 2131165307;
        public static int circle = 2131165316;
        public static int circle_red = 2131165317;
        public static int fail = 2131165323;
        public static int ic_launcher_background = 2131165334;
        public static int ic_launcher_foreground = 2131165335;
        public static int send = 2131165417;
        public static int sucess = 2131165418;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnBackLogin = 2131230821;
        public static int btnBackRegister = 2131230822;
        public static int btnDeleteAccount = 2131230823;
        public static int btnLogin = 2131230824;
        public static int btnLogout = 2131230825;
        public static int btnNapXu = 2131230826;
        public static int btnNapXu2 = 2131230827;
        public static int btnRegister = 2131230828;
        public static int btnThanhToan = 2131230829;
        public static int btnTransaction = 2131230830;
        public static int btnTransaction2 = 2131230831;
        public static int btnVerify = 2131230832;
        public static int buttonMaximize = 2131230833;
        public static int guideline2 = 2131230944;
        public static int guideline5 = 2131230945;
        public static int guideline7 = 2131230946;
        public static int guideline8 = 2131230947;
        public static int gvGame = 2131230948;
        public static int iVImageUrl = 2131230957;
        public static int iVLogo = 2131230958;
        public static int imStatus = 2131230964;
        public static int imageView = 2131230966;
        public static int ivRs1 = 2131230975;
        public static int ivRs2 = 2131230976;
        public static int iwPlay = 2131230977;
        public static int lblBack = 2131230982;
        public static int lblDays = 2131230983;
        public static int lblEmail = 2131230984;
        public static int lblExpireDate = 2131230985;
        public static int lblGiahanPanel = 2131230986;
        public static int lblGift = 2131230987;
        public static int lblHanSuDung = 2131230988;
        public static int lblHanSuDungValue = 2131230989;
        public static int lblLichSuGiaoDich = 2131230990;
        public static int lblMessage = 2131230991;
        public static int lblMessageLogin = 2131230992;
        public static int lblMessageRegister = 2131230993;
        public static int lblMessageThanhToan = 2131230994;
        public static int lblMessageVerify = 2131230995;
        public static int lblMessageVerifySuccess = 2131230996;
        public static int lblPrice = 2131230997;
        public static int lblRegister = 2131230998;
        public static int lblSoDienThoai = 2131230999;
        public static int lblSoDu = 2131231000;
        public static int lblSoDu2 = 2131231001;
        public static int lblSoduValue = 2131231002;
        public static int lblSoduValue2 = 2131231003;
        public static int lblTotalDays = 2131231004;
        public static int lblUserMuaHang = 2131231005;
        public static int lvLichSuGiaoDich = 2131231014;
        public static int main = 2131231016;
        public static int menu_home = 2131231042;
        public static int menu_profile = 2131231043;
        public static int nav_list = 2131231078;
        public static int nav_logout = 2131231079;
        public static int nav_settings = 2131231080;
        public static int panel = 2131231120;
        public static int panelGiaHan = 2131231121;
        public static int panelHanSuDung = 2131231122;
        public static int panelLSGD = 2131231123;
        public static int panelSDT = 2131231124;
        public static int panelXu = 2131231125;
        public static int panelXu2 = 2131231126;
        public static int spGoi = 2131231192;
        public static int textView = 2131231237;
        public static int textView10 = 2131231238;
        public static int textView11 = 2131231239;
        public static int textView12 = 2131231240;
        public static int textView2 = 2131231241;
        public static int textView3 = 2131231242;
        public static int textView4 = 2131231243;
        public static int textView5 = 2131231244;
        public static int textView6 = 2131231245;
        public static int textView7 = 2131231246;
        public static int textView8 = 2131231247;
        public static int textView9 = 2131231248;
        public static int tvAmout = 2131231277;
        public static int tvGiaoDich = 2131231278;
        public static int tvID = 2131231279;
        public static int tvImageUrl = 2131231280;
        public static int tvMessage = 2131231281;
        public static int tvTrangThai = 2131231282;
        public static int txtCode = 2131231283;
        public static int txtEmail = 2131231284;
        public static int txtKeyword = 2131231285;
        public static int txtPassword = 2131231286;
        public static int txtRePassword = 2131231287;
        public static int txtSoDienThoai = 2131231288;
        public static int wvPayment = 2131231311;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_confirm_remove_account = 2131427356;
        public static int activity_login = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_payment = 2131427359;
        public static int activity_profile = 2131427360;
        public static int activity_register = 2131427361;
        public static int activity_remove_account_success = 2131427362;
        public static int activity_transaction = 2131427363;
        public static int activity_user = 2131427364;
        public static int activity_verify = 2131427365;
        public static int activity_verify_success = 2131427366;
        public static int floating_layout = 2131427383;
        public static int fragment_list = 2131427384;
        public static int game_item = 2131427385;
        public static int head_item_transaction = 2131427386;
        public static int item_transaction = 2131427389;
        public static int spinner_dropdown_item = 2131427450;
        public static int spinner_item = 2131427451;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu = 2131558400;
        public static int navigation_menu = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int b52_logo = 2131623936;
        public static int club789_logo = 2131623937;
        public static int gamvip_logo = 2131623938;
        public static int go88_logo = 2131623939;
        public static int ic_launcher = 2131623940;
        public static int ic_launcher_adaptive_back = 2131623941;
        public static int ic_launcher_adaptive_fore = 2131623942;
        public static int ic_launcher_round = 2131623943;
        public static int ic_launcher_round_adaptive_back = 2131623944;
        public static int ic_launcher_round_adaptive_fore = 2131623945;
        public static int iwin_logo = 2131623946;
        public static int kubet_logo = 2131623947;
        public static int luck8_logo = 2131623948;
        public static int rikvip_logo = 2131623949;
        public static int robot = 2131623950;
        public static int sunwin_logo = 2131623951;
        public static int vertical_ellipsis = 2131623952;
        public static int win79_logo = 2131623953;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int btnDeleteAccount = 2131755044;
        public static int btnLogin = 2131755045;
        public static int btnRegister = 2131755046;
        public static int btnThanhToan = 2131755047;
        public static int btnVerify = 2131755048;
        public static int gameId = 2131755065;
        public static int hello_blank_fragment = 2131755066;
        public static int loading = 2131755070;
        public static int maUuDai = 2131755087;
        public static int nav_close = 2131755172;
        public static int nav_open = 2131755173;
        public static int notConnectServer = 2131755174;
        public static int waiting = 2131755187;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_ToolTaiXiuAI = 2131821172;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    private R() {
    }
}
