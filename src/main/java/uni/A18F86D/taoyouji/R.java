package uni.A18F86D.taoyouji;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int icon = 2131099862;
        public static int splash = 2131099899;
        public static int splash_for_android11 = 2131099900;
    }

    public static final class id {
        private id() {}

        public static int ui_ll_root = com.alralin.R.id.ui_ll_root;
        public static int img_search = com.alralin.R.id.img_search;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131623963;
    }

    public static final class style {
        private style() {}

        public static int DCloudActivityTheme = 2131689635;
        public static int DCloudActivityWithSPlashTheme = 2131689636;
        public static int DCloudSplashTheme = 2131689637;
        public static int DCloudTranslucentTheme = 2131689639;
    }
}
