package com.tallerio.colorripple.lib;

public final class R {
    public static final class style {
        public static final int symbol_button=0x7f070000;
    }
    public static final class string {
        public static final int bad_confirm_sequence=0x7f050000;
        public static final int buy_pro_menu_btn=0x7f050001;
        public static final int confirm_order=0x7f050002;
        public static final int confirm_text=0x7f050003;
        public static final int confirm_title=0x7f050004;
        public static final int presshome=0x7f050007;
        public static final int rate_on_googleplay=0x7f050009;
    }
    public static final class raw {
        public static final int soundtrack_alex_blu_02=0x7f040000;
    }
    public static final class menu {
        public static final int menu=0x7f080000;
    }
    public static final class layout {
        public static final int confirm_dialog=0x7f030000;
        public static final int main=0x7f030003;
    }
    public static final class id {
        public static final int buy_full_version=0x7f09000d;
        public static final int confirm_circle_btn=0x7f090002;
        public static final int confirm_hexagon_btn=0x7f090004;
        public static final int confirm_plus_btn=0x7f090001;
        public static final int confirm_square_btn=0x7f090003;
        public static final int confirm_star_btn=0x7f090000;
        public static final int confirm_triangle_btn=0x7f090005;
        public static final int ripple_view=0x7f09000b;
    }
    public static final class drawable {
        public static final int color_ripple_bg0=0x7f020000;
        public static final int color_ripple_bg1=0x7f020001;
        public static final int color_ripple_bg2=0x7f020002;
        public static final int color_ripple_bg3=0x7f020003;
        public static final int color_ripple_bg4=0x7f020004;
        public static final int color_ripple_bg5=0x7f020005;
        public static final int color_ripple_bg6=0x7f020006;
        public static final int ic_menu_add=0x7f020009;
        public static final int ic_menu_shopping=0x7f02000a;
        public static final int symbol_circle=0x7f02000d;
        public static final int symbol_hexagon=0x7f02000e;
        public static final int symbol_plus=0x7f02000f;
        public static final int symbol_square=0x7f020010;
        public static final int symbol_star=0x7f020011;
        public static final int symbol_triangle=0x7f020012;
    }
    public static final class color {
        public static final int brush_color=0x7f060001;
        public static final int circle_color=0x7f060002;
        public static final int clear_color=0x7f060003;
    }
}
