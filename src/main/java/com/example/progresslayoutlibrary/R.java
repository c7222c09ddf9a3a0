package com.example.progresslayoutlibrary;

public final class R {
    public static final class attr {
        /**  背景颜色  取值：颜色
         */
        public static final int progressBackground=0x7f010000;
        /**  进度颜色 取值：颜色
         */
        public static final int progress=0x7f010001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020154;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        public static final int[] ProgressLayout = { 0x7f010000, 0x7f010001 };
        public static final int ProgressLayout_progress = 1;
        public static final int ProgressLayout_progressBackground = 0;
    }
}
