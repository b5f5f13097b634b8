package com.tallerio.toddler;

public final class R {

    public static final class drawable {
        public static final int ic_menu_add = 2130837513;
        public static final int ic_menu_shopping = 2130837514;
        public static final int symbol_circle = 2130837517;
        public static final int symbol_hexagon = 2130837518;
        public static final int symbol_plus = 2130837519;
        public static final int symbol_square = 2130837520;
        public static final int symbol_star = 2130837521;
        public static final int symbol_triangle = 2130837522;
    }

    public static final class id {
        public static final int buy_full_version = 2131296269;
        public static final int confirm_circle_btn = 2131296258;
        public static final int confirm_hexagon_btn = 2131296260;
        public static final int confirm_plus_btn = 2131296257;
        public static final int confirm_square_btn = 2131296259;
        public static final int confirm_star_btn = 2131296256;
        public static final int confirm_triangle_btn = 2131296261;
    }

    public static final class layout {
        public static final int confirm_dialog = 2130903040;
    }

    public static final class menu {
        public static final int menu = 2131230720;
    }

    public static final class string {
        public static final int bad_confirm_sequence = 2131034112;
        public static final int buy_pro_menu_btn = 2131034113;
        public static final int confirm_order = 2131034114;
        public static final int confirm_text = 2131034115;
        public static final int confirm_title = 2131034116;
        public static final int presshome = 2131034119;
        public static final int rate_on_googleplay = 2131034121;
    }

    public static final class style {
        public static final int symbol_button = 2131165184;
    }
}
