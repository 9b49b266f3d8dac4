/*
 * Holds shared string constants for intent extras, share links and panorama player configuration,
 * plus static helpers that build resized image URLs. The three scale helpers read the default
 * display size, multiply it by a fixed ratio and pass the results to one of two URL builders,
 * which append a resize query suffix. Two player strings are format templates to fill in before
 * use, while the JSON view settings are complete as written.
 */
package com.lanlevan.module.app;

import android.app.Activity;
import android.view.Display;

public class Constants {

    /**
     * The {%id%} token is a literal marker for text replacement, not a format specifier;
     * String.format would reject the %i sequence. The field is not final, so any code may reassign
     * it.
     */
    public static String CONSTANT_SHARE_URL = "http://www.pano.example/pano/show/{%id%}";

    /**
     * XML config for a single live video scene whose one %s takes the stream URL, so
     * String.format(PanoPlayer_Live, url) yields a ready config; VR and gyro are both off.
     */
    public static final String PanoPlayer_Live =
            "<DetuVr>" +
                    "      <settings init=\"pano1\" initmode=\"default\"  enablevr=\"false\"  title=\"\"/>" +
                    "      <scenes>" +
                    "\t           <scene name=\"pano1\"  title=\"\"  thumburl=\"\">" +
                    "                <image type = \"video\" url =\"%s\" rx=\"0\" ry=\"0\" rz=\"0\"/>" +
                    "                <view hlookat=\"0\" vlookat=\"0\" fov=\"100\" vrfov=\"95\" vrz=\"0.5\" righteye=\"0.1\" fovmax=\"130\" defovmax=\"95\" gyroEnable=\"false\"/>" +
                    "           </scene>" +
                    "       </scenes>" +
                    "</DetuVr>";

    /**
     * Format arguments must follow placeholder order: preview URL, image type, image URL, an
     * integer device value for %d, then the biaoding value; a non-integer for %d makes
     * String.format throw IllegalFormatConversionException.
     */
    public static final String PanoPlayer_Template =
            "<DetuVr>" +
                    "    <settings init='pano1' initmode='default' enablevr='true' title='' />" +
                    "    <scenes>" +
                    "           <scene name='pano1' title='' thumburl=''>" +
                    "              <preview url='%s' type='CUBESTRIP' />" +
                    "              <image type='%s' url='%s' device='%d' a='0.00' b='0.00' c='0.00' biaoding='%s'/>" +
                    "              <view fovmin='50' fov ='60'  vlookat ='0' hlookat = '0' viewmode = 'default' fovmax='130' gyroEnable='false'/>" +
                    "           </scene>" +
                    "   </scenes>" +
                    "</DetuVr>";

    /**
     * JSON object whose view array holds two entries, default and fisheye, differing only in
     * starting fov (96 vs 60); every value is a string, so readers must parse the numbers
     * themselves.
     */
    public static final String PlayerJsonViewSettings =
            " { \"view\": \n" +
                    "[ " +
                    "{" +
                    "    \"viewmode\": \"default\"," +
                    "    \"hlookat\": \"0\"," +
                    "    \"vlookat\": \"0\"," +
                    "    \"fov\": \"96\"," +
                    "    \"vrfov\": \"100\"," +
                    "    \"vrz\": \"0.5\"," +
                    "    \"righteye\": \"0\"," +
                    "    \"fovmin\": \"30\"," +
                    "    \"fovmax\": \"130\"," +
                    "    \"defovmax\": \"110\"" +
                    " }," +
                    "{" +
                    " \"viewmode\": \"fisheye\"," +
                    "    \"hlookat\": \"0\"," +
                    "   \"vlookat\": \"0\"," +
                    "   \"fov\": \"60\"," +
                    "    \"vrfov\": \"100\"," +
                    "   \"vrz\": \"0.5\"," +
                    "   \"righteye\": \"0\"," +
                    "   \"fovmin\": \"30\"," +
                    "    \"fovmax\": \"130\"," +
                    "   \"defovmax\": \"110\"" +
                    " }" +
                    " ]" +
                    "}";
    /**********************************************
     *
     * 通用变量
     *
     *
     **********************************************/
    public static final String KEY_EXTRA_SHOW_SHARE = "show_share";


    /**
     * Intent extra keys shared across screens; sender and receiver must use the same constant for
     * a value to be found.
     */
    public static final String KEY_EXTRA_DATA = "data";

    //分享内容的标题
    public static final String EXTRA_KEY_SHARE_TITLE = "share_title";
    public static final String EXTRA_KEY_SHARE_DESC = "share_desc";
    public static final String EXTRA_KEY_SHARE_PLATFORM = "share_platform";
    public static final String EXTRA_KEY_SHARE_THUMB_LINK = "share_thumb_link";
    public static final String EXTRA_KEY_SHARE_TARGET_LINK = "share_target_link";
    public static final String TYPE_MEDIA_IMAGE = "image/*";      // 图片类型
    public static final String TYPE_MEDIA_VIDEO = "video/*";      // 视频类型

    public static final String EVENT_LOGIN_STATE_CHANGE = "com.lanlevan.login.stateChange";


    /**********************************************
     *
     * 从上个界面传递的信息
     *
     **********************************************/
    public static final String EXTRA_DATA = "extra_data";           // 对象数据
    public static final String EXTRA_WEB_URL = "Url";     //web加载网页地址
    public static final String EXTRA_WEB_TITLE = "Title";   //web加载标题
    public static final String EXTRA_WEB_CHANGE_TITLE = "ChangeTitle";   //web标题跟随网页变化
    //界面传递当前的编辑模式
    public static final String EXTRA_IS_SHOW_CHOOSED = "extra_is_show_choosed";

    public static final String EXTRA_COLUMN_INDEX = "extra_column_index";

    public static final String EXTRA_MEDIA_TYPE = "extra_media_type";

    public static final String EXTRA_MAX_NUM = "extra_max_num";

    public static final String EXTRA_CAN_SHARE = "can_share";

    public static final String EXTRA_CAN_SHARE_MORE = "can_share_more";

    public static final String EXTRA_CAN_DOWNLOAD = "can_download";

    public static final String EXTRA_CAN_DEL = "can_del";

    public static final String EXTRA_ID_DOWNLOAD = "id_download";

    public static final String EXTRA_PLAYER_POSITION = "player_position";

    public static final String EXTRA_ACTION_CLICK = "action_click";


    /**********************************************
     *
     * 返回给上个界面传递的信息
     *
     **********************************************/
    //当前选择的数据的引用到上一级
    public static final String EXTRA_DATA_CHECKED = "extra_data_checked";

    //根据等比例原理计算推荐列表图片大小
    public static String getRecommandPicPathSpecifiedScale(Activity activity, String pic_link) {
        Display display = activity.getWindowManager().getDefaultDisplay(); //Activity#getWindowManager()
        int screenWidth = display.getWidth();  //不推荐使用getwidth()
        int screenheight = display.getHeight();  //不推荐使用getHeight()
        // Worked case on a 1080x1920 display: h = (int)(1080*0.456) = 492 and w =
        // (int)(1920*0.456) = 875, truncated toward zero; h goes in as the width argument, so a
        // matching image link gains ?imageView2/2/w/492/h/875.
        int h = (int) (screenWidth * 0.456);
        int w = (int) (screenheight * 0.456);
        return getPicPathForSpecifiedWidthAndHeight(pic_link, h, w);
    }

    //根据等比例原理计算内容列表图片大小
    public static String getAlbumPicPathSpecifiedScale(Activity activity, String pic_link) {
        Display display = activity.getWindowManager().getDefaultDisplay(); //Activity#getWindowManager()
        int screenWidth = display.getWidth();  //不推荐使用getwidth()
        int screenheight = display.getHeight();  //不推荐使用getHeight()
        // Same flow with a 0.25 ratio: a 1080x1920 display gives h = 270 and w = 480, passed as
        // width then height.
        int h = (int) (screenWidth * 0.25);
        int w = (int) (screenheight * 0.25);
        return getPicPathForSpecifiedWidthAndHeight(pic_link, h, w);
    }

    //根据等比例原理计算内容列表图片大小
    public static String getVideoPicPathSpecifiedScale(Activity activity, String pic_link) {
        Display display = activity.getWindowManager().getDefaultDisplay(); //Activity#getWindowManager()
        int screenWidth = display.getWidth();  //不推荐使用getwidth()
        int screenheight = display.getHeight();  //不推荐使用getHeight()
        // Ratios match the album helper, but the result goes to the video thumbnail builder, which
        // checks neither host nor extension.
        int h = (int) (screenWidth * 0.25);
        int w = (int) (screenheight * 0.25);
        return getVideoThurmbForSpecifiedWidthAndHeight(pic_link, h, w);
    }


    /**
     * 获取图片路径(指定大小)
     */
    public static String getPicPathForSpecifiedWidthAndHeight(String pic_link, int width, int height) {
        // The StringBuilder constructor throws NullPointerException on a null link, so callers
        // must pass a non-null string.
        StringBuilder sb = new StringBuilder(pic_link);
        // 判断图片来源是否使用七牛云
        if (pic_link.startsWith("http://media.qicdn.pano.example/")) {
            if (pic_link.endsWith(".jpg") || pic_link.endsWith(".jpeg") || pic_link.endsWith(".png")) {
                sb.append("?imageView2/2");
                sb.append("/w/" + width);
                sb.append("/h/" + height);
            }
        }
        return sb.toString();
    }

    //获取视屏缩略图
    public static String getVideoThurmbForSpecifiedWidthAndHeight(String url, int w, int h) {
        StringBuilder sb = new StringBuilder();
        // Mode 5 is used here instead of mode 2, and the suffix is always added; a null url
        // becomes the text null plus the suffix, and a URL with a query gets a second question
        // mark.
        sb.append(url + "?imageView2/5");
        sb.append("/w/" + w);
        sb.append("/h/" + h);
        return sb.toString();
    }


}
