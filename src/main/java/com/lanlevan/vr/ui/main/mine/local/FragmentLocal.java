/*
 * Shows the media files found by a device scan in a list, and lets the user play them or select
 * and delete them. initViews starts a background HandlerThread, registers this fragment with
 * LocalMediaManager and starts a scan. Each scanned file arrives through scanMedidaProgress, is
 * wrapped in a PlaySourceInfo and is inserted into the adapter. A click either opens the player
 * with the whole list or, in edit mode, toggles the item's check state, and notifityDelete removes
 * checked items whose files could be deleted. onDestroyView unregisters the callback and stops the
 * background thread.
 */
package com.lanlevan.vr.ui.main.mine.local;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lanlevan.datamodule.libs.LocalMediaManager;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.CommonUtils;
import com.lanlevan.vr.ui.main.AbsFragmentDataList;
import com.lanlevan.vr.ui.main.mine.FragmentMine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FragmentLocal extends AbsFragmentDataList<PlaySourceInfo> implements LocalMediaManager.MediaScanCallBack {

    private static final String TAG = FragmentLocal.class.getSimpleName();
    /**
     * Storage permission request code, sent by onActivityResult and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 1;
    /**
     * When the player returns RESULT_OK with this code, onActivityResult removes the item at
     * currentIndex.
     */
    public static final int CODE_REQUEST_TO_PLAYER = 1011;
    private LocalListAdapter cloudListAdapter;
    /**
     * Copied from the grandparent FragmentMine in notifityViewChange; when true, clicks toggle
     * checks instead of playing.
     */
    private boolean curPageCanChecked = false;
    /**
     * 是否已经刷新
     */
    private boolean isRefushed = false;
    /**
     * 另起线程，操作耗时数据，更新UI
     */
    private HandlerThread handlerThread;
    /**
     * Sent to subHandler; MESSAGE_WHAT_COMPARE_END carries the sorted list back to uiHandler.
     */
    private final int MESSAGE_WHAT_COMPARE = 1;
    private final int MESSAGE_WHAT_COMPARE_END = 2;
    /**
     * 另起一个线程用来做比对处理，处理完成后返回主线程
     */
    private Handler subHandler;
    /**
     * 处理返回的数据
     */
    private Handler uiHandler = new Handler();
    /**
     * Position of the item last sent to the player, set in getList and read back in
     * onActivityResult.
     */
    private int currentIndex;

    @Override
    public void initViews() {
        super.initViews();
        setLoadMoreEnable(false);
        setRefreshEnable(false);

        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread = new HandlerThread("subHandlerThread");
        handlerThread.start();
        // Replaces the field's initial Handler so that main-thread messages reach
        // uiHandlerCallback.
        uiHandler = new Handler(uiHandlerCallback);
        subHandler = new Handler(handlerThread.getLooper(), subCallback);

        // The first scan passes false; the permission and activity-result paths rescan with true.
        LocalMediaManager.get().regesterCallBack(this).sacnAllMediaFile(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //请求码为播放时触发
            if (requestCode == CODE_REQUEST_TO_PLAYER) {
                // This depends on getList having stored currentIndex before the player was
                // launched.
                cloudListAdapter.itemRemoved(getAdapter().getItemAt(currentIndex));
            }
        }

        // This runs after every activity result, whatever the request code, so returning from any
        // screen rescans or asks for permission again.
        if (isGranted(3)) {
            LocalMediaManager.get().regesterCallBack(this).sacnAllMediaFile(true);
        } else {
            requestPermission(3, REQUEST_CODE_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cloudListAdapter != null) {
            cloudListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If permission is still denied after the request, a dialog points the user to the
        // permission settings instead of asking again.
        if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
            if (isGranted(3)) {
                LocalMediaManager.get().regesterCallBack(this).sacnAllMediaFile(true);
            } else {
                showRequestSetPermissionDialog(3);
            }
        }
    }

    @Override
    public void onRecyclerViewRefresh() {
    }

    @Override
    public void onRecyclerViewLoadMore() {

    }

    /**
     * 用于删除已经选中的列表项
     */
    public void notifityDelete() {
        // The iterator is passed to the adapter along with the item, so removal can happen while
        // traversing; a checked item whose file fails to delete stays in the list.
        Iterator<PlaySourceInfo> iterator = cloudListAdapter.getAdapterData().iterator();
        while (iterator.hasNext()) {
            PlaySourceInfo next = iterator.next();
            if (next.isChecked()) {
                //删除本地文件
                boolean deleteFile = deleteFile(next);
                if (deleteFile) {
                    cloudListAdapter.itemRemoved(iterator, next);
                }
            }
        }
    }

    @Override
    public void scanMedidaProgress(FileInfo fileInfo) {
        //添加对于图片分享需要的信息
        PlayerData playerData = new PlayerData(fileInfo);

        // Scanned items are compared with adapter contents through the wrapped PlaySourceInfo, so
        // contains decides duplicates.
        PlaySourceInfo playSourceInfo = new PlaySourceInfo();
        playSourceInfo.setPlayerData(playerData);
        // Files under the roam cache directory are never listed.
        if (!fileInfo.getFilePath().startsWith(FileUtil.getRoamCacheDir().getAbsolutePath())) {
            if (!cloudListAdapter.contains(playSourceInfo)) {
                this.itemInserted(playSourceInfo);
                compareDataList();
            }
        }
    }


    /**
     * 手机扫盘，扫出来有图片或者视频
     *
     * @param fileInfos 图片和视频列表
     */
    @Override
    public void scanMediaFinished(final List<FileInfo> fileInfos) {
        // An empty adapter at the end of the scan shows the empty-phone message; otherwise the
        // list is compared only on the first finished scan, guarded by isRefushed.
        if (cloudListAdapter.getItemCount() == 0) {
            onDataListEmpty(R.string.empty_phone);
        } else if (!isRefushed) {
            compareDataList();
            isRefushed = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalMediaManager.get().removeCallBack(this);
        // The null check covers a view destroyed before initViews created the thread.
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    @Override
    public LocalListAdapter getAdapter() {
        // The adapter is created lazily on first access, with check boxes hidden until edit mode
        // is switched on.
        if (cloudListAdapter == null) {
            LogUtil.e(TAG, "创建CloudListAdapter......");
            cloudListAdapter = new LocalListAdapter(getContext(), this);
            cloudListAdapter.setShowCheckState(false);
        }
        return cloudListAdapter;
    }

    /**
     * 此方法用来监听全选	单选的状态改变下层视图
     * 例如：本地
     * 界面的编辑	全选/全不选 按钮改变，通知所有Cell更新视图
     */
    public void notifityViewChange() {
        // This assumes the parent is a FragmentLocalManager nested in a FragmentMine; any other
        // nesting throws ClassCastException.
        curPageCanChecked = ((FragmentMine) (((FragmentLocalManager) getParentFragment())
                .getParentFragment())).curPageCanChecked;
        cloudListAdapter.setShowCheckState(curPageCanChecked);
        toggleNavigationBarVisible(curPageCanChecked, true);
        // Entering edit mode clears every check, so a new selection starts empty.
        if (curPageCanChecked) {
            List<PlaySourceInfo> dataList = cloudListAdapter.getAdapterData();
            for (PlaySourceInfo playSourceInfo : dataList) {
                playSourceInfo.setChecked(false);
                cloudListAdapter.itemUpdate(playSourceInfo);
            }
        }
        cloudListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickListener(int position, RecyclerView.ViewHolder vh) {
        if (!curPageCanChecked) {
            playItemByPosition(position);
        } else {
            //获取“item”项的数据
            PlaySourceInfo item = cloudListAdapter.getItemAt(position);
            if (item.isChecked()) {
                onItemUnChecked(item);
            } else {
                onItemChecked(item);
            }
        }
    }

    /**
     * 将列表项切换到check状态
     *
     * @param item
     */
    public void onItemChecked(final PlaySourceInfo item) {
        item.setChecked(true);
        cloudListAdapter.itemUpdate(item);
    }

    /**
     * 将列表项切换到Uncheck状态
     *
     * @param item
     */
    public void onItemUnChecked(final PlaySourceInfo item) {
        item.setChecked(false);
        cloudListAdapter.itemUpdate(item);
    }


    @Override
    public void onItemCheckBtnClickListener(int position, RecyclerView.ViewHolder vh) {

    }

    private void compareDataList() {
        if (subHandler != null) {
        }
    }

    /**
     * //子线程工作
     */
    private Handler.Callback subCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the background thread: it sorts the received list in place, newest first,
            // then posts the same list back with MESSAGE_WHAT_COMPARE_END.
            if (msg.what == MESSAGE_WHAT_COMPARE) {
                if (msg.obj != null) {
                    //当前默认按时间排序
                    List<PlaySourceInfo> dataList = (List<PlaySourceInfo>) msg.obj;

                    if (dataList != null && !dataList.isEmpty()) {
                        //排序（按照时间倒序排序）
                        try {
                            // A failed sort is only logged, and the list is still sent back in
                            // whatever order it has.
                            Collections.sort(dataList, comparable);
                        } catch (Exception e) {
                            LogUtil.e("Collections.sort", e);
                        }
                    }

                    //排序完成后回到主线程
                    Message m = new Message();
                    m.what = MESSAGE_WHAT_COMPARE_END;
                    m.obj = dataList;
                    uiHandler.sendMessage(m);
                }
            }
            // Returning false also lets the Handler's own handleMessage run.
            return false;
        }
    };

    /**
     * //回到主线程进行更新视图
     */
    private Handler.Callback uiHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_COMPARE_END) {
                if (msg.obj != null && cloudListAdapter != null) {
                }
            }
            return false;
        }
    };


    private void playItemByPosition(final int position) {
        PlaySourceInfo item = cloudListAdapter.getItemAt(position);
        File file = new File(item.getFilePath());
        // A file deleted outside the app is reported with a toast and dropped from the list
        // instead of being played.
        if (file.exists()) {
            getList(position);
        } else {
            toast(R.string.tip_file_no_exit);
            this.itemRemoved(cloudListAdapter.getItemAt(position));
        }
    }

    /**
     * Builds a playlist from every adapter item, not just the clicked one, and passes the clicked
     * index as player_position so the player opens on it.
     */
    private void getList(int position) {
        currentIndex = position;
        ArrayList play = new ArrayList<>();

        for (PlayerData playerData : cloudListAdapter.getAdapterData()) {

            PlaySourceInfo playSourceInfo = new PlaySourceInfo();
            playSourceInfo.setPlayerData(playerData);
            playSourceInfo.setSource(PlayerData.DataSource.Local);

            String title = playSourceInfo.getTitle();
            if (!TextUtils.isEmpty(title) && title.contains(".")) {
                // Only the last extension is cut, so "trip.clip.mp4" becomes "trip.clip", and a
                // title without a dot is kept as it is.
                title = title.substring(0, title.lastIndexOf("."));
            }
            playSourceInfo.setTitle(title);

            String path = playSourceInfo.getFilePath();
            if (playSourceInfo.getPicMode() == 3) {
                path = "file:/" + path;
            }
            //生成播放器所需的xml内容
            String xmlStr = OnlineConfigure.getInstance().getPanoPlayerXmlStr(path,
                    playerData.getDevice(), playerData.getPicMode(), playerData.getCalibration());
            playSourceInfo.setXmlContent(xmlStr);

            Bundle bundle = new Bundle();
            bundle.putBoolean("can_del", true);
            //注意这个参数：非图片模式不显示分享本地文件
            bundle.putBoolean("can_share_more", playSourceInfo.getPicMode() == 3);
            bundle.putBoolean("can_share", true);
            bundle.putBoolean("can_download", false);
            playSourceInfo.setBundle(bundle);

            play.add(playSourceInfo);
        }

        // When present, the fragment's own arguments are reused, so player_position is also
        // written into them.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("player_position", position);
        CommonUtils.toActivityPlayer(getContext(), play, bundle);
    }

    private boolean deleteFile(PlaySourceInfo playSourceInfo) {
        String path = playSourceInfo.getFilePath();
        // Looks up the image row whose DATA column equals the file path and asks only for its _ID.
        Cursor cursor = MediaStore.Images.Media.query(getActivity().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null);
        boolean result;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            int deleteRows = getActivity().getContentResolver().delete(contentUri, null, null);
            // Success means exactly one row was removed through its content URI.
            result = deleteRows == 1;
        } else {
            //媒体库中没有记录时直接删除文件
            result = new File(path).delete();
        }
        // The cursor is closed after either branch, before the result is reported.
        cursor.close();
        if (result) {
            toast("删除成功");
        }
        return result;
    }

    /**
     * Orders items by time, newest first: with times 5 and 3, order is 2, so -1 puts the first
     * item ahead.
     */
    Comparator<PlaySourceInfo> comparable = new Comparator<PlaySourceInfo>() {
        /**
         * 返回正数，o1排列在后面 （时间为0，在集合末尾。。。大的在前，小的在后）
         * 返回负数，o2排列在后面
         */
        @Override
        public int compare(PlaySourceInfo o1, PlaySourceInfo o2) {
            // Mapping the long difference to -1, 0 or 1 avoids truncating it to int.
            long order = o1.getTime() - o2.getTime();
            if (order > 0) return -1;
            else if (order < 0) return 1;
            else return 0;
        }
    };
}
