/*
 * Static getters and setters over one private SharedPreferences file, each reading or writing one
 * flag or the card JSON under its own key. The file is looked up through App.getAppContext on
 * every call, and App.init already reads getReceiveMsg during start-up. Every setter saves with
 * commit, which writes synchronously on the calling thread, and its success result is ignored.
 */
package com.lanlevan.vr.application;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingState {

    /**
     * Holds the Card JSON written by CardManager; when the key is absent there is no card.
     */
    private static final String KEY_CARD = "card";

    private static final String KEY_IS_FIRST_LAUNCH = "is_first_launch";

    private static final String KEY_IS_FIRST_USE_PORT_PLAYER = "is_first_use_port_player";
    private static final String KEY_IS_FIRST_USE_LAND_PLAYER = "is_first_use_land_player";
    private static final String KEY_GYRO_IS_OPEN = "gyro_is_open";
    private static final String KEY_SHOWN_PHOTO_GUIDE = "photo_guide";
    private static final String KEY_SHOWN_VIDEO_GUIDE = "video_guide";
    private static final String KEY_SHOWN_GLASSES_GUIDE = "glasses_guide";

    /**
     * The name of the preferences file itself, not a key inside it.
     */
    private static final String QU_MENG_SP_STRING = "qu_meng_setting";
    private static final String NEW_MSG_ARRIVED = "newMsgArrived";
    private static final String RECEIVEMSG = "receiveMsg";
    private static final String AUTO_PLAY = "auto_play";

    /**
     * Looks the preferences up on each call instead of caching them. The platform returns one
     * shared object per file name, so all methods see the same values.
     */
    private static SharedPreferences getPreferences(){
        return App.getAppContext().getSharedPreferences(QU_MENG_SP_STRING, Context.MODE_PRIVATE);
    }

    public static boolean getReceiveMsg() {
        // Defaults to true, so receiving stays on until false is saved. App.initJpush checks it at
        // start-up.
        return getPreferences().getBoolean(RECEIVEMSG, true);
    }

    public static void setReceiveMsg(boolean isReceiveMsg) {
        getPreferences().edit().putBoolean(RECEIVEMSG, isReceiveMsg).commit();
    }


    /** 是否自动播放 **/
    public static boolean getAutoPlay() {
        // Defaults to true. setAutoPaly writes the same AUTO_PLAY key.
        return getPreferences().getBoolean(AUTO_PLAY, true);
    }

    public static void setAutoPaly(boolean autoPaly) {
        getPreferences().edit().putBoolean(AUTO_PLAY, autoPaly).commit();
    }

    public static void setHaveShownPhotoGuide(boolean isShownPhotoGuide) {
        getPreferences().edit().putBoolean(KEY_SHOWN_PHOTO_GUIDE, isShownPhotoGuide).commit();
    }

    public static boolean isHaveShownPhotoGuide() {
        // The photo, video and glasses guide flags all default to false, which reads as not yet
        // shown.
        return getPreferences().getBoolean(KEY_SHOWN_PHOTO_GUIDE, false);
    }

    public static void setHaveShownVideoGuide(boolean isShownVideoGuide) {
        getPreferences().edit().putBoolean(KEY_SHOWN_VIDEO_GUIDE, isShownVideoGuide).commit();
    }

    public static boolean isHaveShownVideoGuide() {
        return getPreferences().getBoolean(KEY_SHOWN_VIDEO_GUIDE, false);
    }

    public static void setHaveShownGlassesGuide(boolean isShownGlassesGuide) {
        getPreferences().edit().putBoolean(KEY_SHOWN_GLASSES_GUIDE, isShownGlassesGuide).commit();
    }

    public static boolean isHaveShownGlassesGuide() {
        return getPreferences().getBoolean(KEY_SHOWN_GLASSES_GUIDE, false);
    }

    public static boolean isNewMsgArrived() {
        // Reads false until something stores true.
        return getPreferences().getBoolean(NEW_MSG_ARRIVED, false);
    }

    public static void setNewMsgArrived(boolean hasNewMsg) {
        getPreferences().edit().putBoolean(NEW_MSG_ARRIVED, hasNewMsg).commit();
    }

    /** 首次运行App标识 **/
    public static boolean isFirstLaunch() {
        // Reads true until setFirstLaunch(false) is saved.
        return getPreferences().getBoolean(KEY_IS_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean isFistTime) {
        getPreferences().edit().putBoolean(KEY_IS_FIRST_LAUNCH, isFistTime).commit();
    }

    public static void setFirstUseLandPlayer(boolean isFirstUseLandPlayer){
        getPreferences().edit().putBoolean(KEY_IS_FIRST_USE_LAND_PLAYER, isFirstUseLandPlayer).commit();
    }

    public static boolean isFirstUseLandPlayer() {
        // The landscape and portrait first-use flags are separate keys, and both default to true.
        return getPreferences().getBoolean(KEY_IS_FIRST_USE_LAND_PLAYER, true);
    }

    public static void setFirstUsePortPlayer(boolean isFirstUsePortPlayer) {
        getPreferences().edit().putBoolean(KEY_IS_FIRST_USE_PORT_PLAYER, isFirstUsePortPlayer).commit();
    }

    public static boolean isFirstUsePortPlayer() {
        return getPreferences().getBoolean(KEY_IS_FIRST_USE_PORT_PLAYER, true);
    }

    public static void setGyroIsOpen(boolean isOpen) {
        getPreferences().edit().putBoolean(KEY_GYRO_IS_OPEN, isOpen).commit();
    }

    public static boolean getGyroIsOpen() {
        // The gyro flag reads true when nothing has been stored.
        return getPreferences().getBoolean(KEY_GYRO_IS_OPEN, true);
    }

    public static String getCardJsonString() {
        // The null default makes CardManager.getCard return a null Card.
        return getPreferences().getString(KEY_CARD, null);
    }

    public static void setCardJsonString(String cardJson) {
        getPreferences().edit().putString(KEY_CARD, cardJson).commit();
    }

    public static boolean getPlayerDragTip() {
        // The key is written inline rather than as a constant, so setPlayerDragTip must use the
        // same literal. It defaults to false.
        return getPreferences().getBoolean("PlayerDragTip", false);
    }

    public static void setPlayerDragTip(boolean isPlayerDragTip) {
        getPreferences().edit().putBoolean("PlayerDragTip", isPlayerDragTip).commit();
    }
}
