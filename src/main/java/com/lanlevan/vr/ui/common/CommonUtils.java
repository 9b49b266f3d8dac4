package com.lanlevan.vr.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.vr.ui.player.ActivityPlayer;
import com.lanlevan.vr.ui.player.PlayerPlayDataListManager;
import com.lanlevan.vr.ui.share.ActivityShare;
import com.lanlevan.vr.ui.share.ActivityShare2;

import java.util.ArrayList;

/**
 * @desc vr界面跳转辅助类
 *
 */
public class CommonUtils {
	
	/**
	 * 播放
	 * @param context 上下文
	 * @param data 播放源信息
	 * @param bundle  
	 */
	 public static final void toActivityPlayer(Context context, PlaySourceInfo data, Bundle bundle) {
		Intent intent = new Intent(context, ActivityPlayer.class);
		if (bundle != null)
			intent.putExtras(bundle);
		intent.putExtra("extra_data", data);
		context.startActivity(intent);
	}
	 
	/**
	 * 播放
	 * @param context
	 * @param datas  播放列表信息
	 * @param bundle  
	 */
	 public static final void toActivityPlayer(Context context, ArrayList datas, Bundle bundle) {
		Intent intent = new Intent(context, ActivityPlayer.class);
		if (bundle != null)
			intent.putExtras(bundle);
		PlayerPlayDataListManager.getInstance().setPlayerPlayData(datas);
		context.startActivity(intent);
	}
	 
	/**
	 * 播放
	 * @param activity 当前界面
	 * @param resultCode 请求码
	 * @param data 数据
	 * @param bundle  其他格外信息
	 */
	 public static final void toActivityPlayer(Activity activity, int resultCode, PlaySourceInfo data, Bundle bundle) {
		Intent intent = new Intent(activity, ActivityPlayer.class);
		if (bundle != null)
			intent.putExtras(bundle);
		intent.putExtra("extra_data", data);
		activity.startActivityForResult(intent, resultCode);
	}

	 /**
	  * 普通链接分享
	  * @param context 上下文
	  * @param data 
	  */
	public static final void toActivityShare(Context context, PlaySourceInfo data) {
		Intent intent = new Intent(context, ActivityShare.class);
		intent.putExtra("data", data);
		context.startActivity(intent);
	}
	
	/**
	 * 嵌入链接分享
	 * @param context 上下文
	 * @param data 
	 */
	public static final void toActivityShare2(Context context, PlaySourceInfo data) {
		Intent intent = new Intent(context, ActivityShare2.class);
		intent.putExtra("data", data);
		context.startActivity(intent);
	}
	
	/**
	 * 本地相册选择图片
	 * @param activity 当前界面
	 * @param requestCode 请求码
	 */
	 public static final  void toCreatePano(Activity activity,int requestCode){
		 //跳转到本地相册界面
		 Intent intent= new Intent(activity,ActivityLoaclAlbum.class);
		 intent.putExtra("extra_is_show_choosed", true);//显示是否选中
		 intent.putExtra("extra_max_num", 9);//最大只能选中九个
		 intent.putExtra("extra_media_type", new String[]{"image/*"});//图片
		 activity.startActivityForResult(intent, requestCode);
	 }
}
