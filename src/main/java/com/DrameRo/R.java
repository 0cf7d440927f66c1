package com.DrameRo;

public final class R {
    public static final class string {
        public static final int app_name = 2131296389;
        public static final int hello_world = 2131296418;
        public static final int menu_settings = 2131296426;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558405;
        public static final int AppTheme = 2131558540;
    }
}
