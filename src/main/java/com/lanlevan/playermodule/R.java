package com.lanlevan.playermodule;

public final class R {
    public static final class attr {
        public static final int square = 2130968981;
        public static final int version = 2130969098;
    }

    public static final class id {
        public static final int recyclerbase_item_click = 2131296741;
        public static final int recyleview_itemclick_position = 2131296743;
    }

    public static final class raw {
        public static final int fragmentshaderreal3d = 2131558405;
        public static final int fragmentshadervideoreal3d = 2131558406;
        public static final int fragshader4fisheye = 2131558407;
        public static final int fragshader4fisheyevideo = 2131558408;
        public static final int fragshaderpi = 2131558409;
        public static final int fragshaderpi2_fog = 2131558410;
        public static final int fragshaderstitch = 2131558411;
        public static final int fragshaderstitchvideo = 2131558412;
        public static final int fragshadervi = 2131558413;
        public static final int machines = 2131558414;
        public static final int vertexshader = 2131558416;
        public static final int vertexshader4fisheye = 2131558417;
        public static final int vertexshaderreal3d = 2131558418;
        public static final int vertexshaderstitch = 2131558419;
    }

    public static final class styleable {
        public static final int CenterRadioButton_square = 0;
        public static final int PanoPlayerSurfaceView_version = 0;
        public static final int[] CenterRadioButton = {R.attr.square};
        public static final int[] PanoPlayerSurfaceView = {R.attr.version};
    }
}
