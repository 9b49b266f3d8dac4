/*
 * Builds the folder list of a local photo picker. initViews starts a LocalMediaManager scan with
 * this fragment registered as its callback; each scanned file is filtered by the requested media
 * types and grouped by its parent directory, and each new directory becomes a row. The grouping
 * lives in two structures that must stay in step: allFiles, keyed by directory path, and
 * locaAlbums, in display order; the adapter reads both. Tapping a row hands that directory's file
 * list to the host through IAlbumCallback, which also hears about import, scan end and whether any
 * folder was found. The callback is unregistered in onDestroyView.
 */
package com.lanlevan.vr.ui.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lanlevan.datamodule.libs.LocalMediaManager;
import com.lanlevan.datamodule.widget.recycler.TwinklingRefreshLayout;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *@desc 本地相册相册列表
 *
 */
public class FragmentLocalAlbum extends FragmentBase implements LocalMediaManager.MediaAllScanCallBack {
    /**
     * Argument key for the boolean passed to sacnAllMediaFile; an absent key means false.
     */
    public static final String EXTRA_MEDIA_SCAN = "extra_media_scan";
    private static final String TAG = FragmentLocalAlbum.class.getSimpleName();
    private RecyclerViewAdapter_Local_Album adapterLocalAlbum;
    private ArrayList<LocaAlbum> locaAlbums;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TwinklingRefreshLayout twinklingRefreshLayout;//刷新组件
    FileInfo currentFileInfo;

    IAlbumCallback iAlbumCallback;
    String[] findMediaType;//查找的媒体类型

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, null);
    }

    @Override
    public void initViews() {
        // Arguments are required here. Both collections are created before the scan is registered
        // below, because progress callbacks write into them.
        findMediaType = getArguments().getStringArray("extra_media_type");
        locaAlbums = new ArrayList<>();
        allFiles = new HashMap<String, ArrayList<FileInfo>>();
        twinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
        // Pull, load-more and overscroll are all turned off, so the layout only wraps the list.
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableRefresh(false);
        twinklingRefreshLayout.setEnableOverScroll(false);

        adapterLocalAlbum = new RecyclerViewAdapter_Local_Album();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapterLocalAlbum);
        /*******开始扫描下本地数据*********/
        LocalMediaManager.get().registerAllCallBack(this).sacnAllMediaFile(getArguments().getBoolean(EXTRA_MEDIA_SCAN, false));
        // The right menu item is the import action handled in onRightMenuItemClicked.
        getActivityRightMenuItem().setVisibility(View.VISIBLE);
        setActivityTitle("2/3选图片");
    }

    @Override
    protected boolean onRightMenuItemClicked(DTMenuItem item) {
        // Returning true marks the click as handled even when no host callback is attached.
        if (iAlbumCallback != null)
            iAlbumCallback.importData();
        return true;
    }

    /**
     * 判断当前文件是否要扫描
     *
     * @param fileInfo
     * @return
     */
    public boolean isFindMediaType(FileInfo fileInfo) {
        boolean isFind = false;
        if (!fileInfo.getFilePath().substring(fileInfo.getFilePath().lastIndexOf("."), fileInfo.getFilePath().length()).equals(".jif")) {
            if (fileInfo != null && findMediaType != null) {
                if (MediaUtils.isImageByName(fileInfo.getFilePath())) {
                    for (String str : findMediaType) {
                        if (str.equals("image/*")) {
                            isFind = true;
                            break;
                        }
                    }
                } else {
                    for (String str : findMediaType) {
                        if (str.equals("video/*")) {
                            isFind = true;
                            break;
                        }
                    }
                }
            }
        }

        return isFind;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is the host Activity only when it implements IAlbumCallback; otherwise it
        // stays null and every notification to it is skipped.
        if (context instanceof IAlbumCallback) {
            iAlbumCallback = (IAlbumCallback) context;
        }
    }

    /**
     * One row of the folder list; parentPath is also the key into allFiles for the same folder.
     */
    class LocaAlbum {
        String parentPath;//父目录
        String albumName;//相册名字
        String thumbPath;//相册缩略图
        int childCount;//子文件数量
    }

    class RecyclerViewHolder_Local extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tv_albumName;
        TextView tv_total;
        LinearLayout contentView;

        public RecyclerViewHolder_Local(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_albumName = (TextView) itemView.findViewById(R.id.tv_albumName);
            tv_total = (TextView) itemView.findViewById(R.id.tv_albumNumber);
            contentView = (LinearLayout) itemView.findViewById(R.id.contentView);
        }
    }

    public class RecyclerViewAdapter_Local_Album extends RecyclerView.Adapter<RecyclerViewHolder_Local> {
        private LayoutInflater mLayoutInflater;

        public RecyclerViewAdapter_Local_Album() {
            mLayoutInflater = LayoutInflater.from(getContext());
        }

        @Override
        public RecyclerViewHolder_Local onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = mLayoutInflater.inflate(R.layout.item_local_album, parent, false);

            return new RecyclerViewHolder_Local(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder_Local holder, final int position) {
            // The row and its file list share the same parentPath, and the list is fetched at
            // click time, so the click delivers the folder's current list, including files added
            // after binding.
            final LocaAlbum locaAlbum = locaAlbums.get(position);
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iAlbumCallback != null)
                        iAlbumCallback.toDetail(allFiles.get(locaAlbum.parentPath));
                }
            });
            holder.tv_albumName.setText(locaAlbum.albumName);
            // Shows childCount, which only ever grows, followed by a fixed unit character.
            holder.tv_total.setText(locaAlbum.childCount + "张");
            // The thumbnail is the thumb URL of the first file seen in the folder, loaded as a
            // local File.
            Glide.with(getContext()).load(new File(locaAlbum.thumbPath)).placeholder(R.mipmap.detu_logo_empty_1).into(holder.ivImg);
        }

        @Override
        public int getItemCount() {
            return locaAlbums.size();
        }

    }

    @Override
    public void scanAllMediaProgress(FileInfo info) {
        // Stores the file in a field that MyTask reads. Calling doInBackground directly runs the
        // grouping synchronously on the thread that delivers this callback, so onPreExecute is not
        // called.
        currentFileInfo = info;
        new MyTask().doInBackground();
    }

    /**
     * Maps a directory's absolute path to the matching files found in it so far; created in
     * initViews.
     */
    HashMap<String, ArrayList<FileInfo>> allFiles;//所有文件

    @Override
    public void scanAllMediaFinished(List<FileInfo> localMedias) {
        // Scan completion is reported first; localEmpty follows only when no folder received a
        // matching file.
        if (iAlbumCallback != null)
            iAlbumCallback.scnnerFinsih();

        if ((locaAlbums == null || locaAlbums.isEmpty()) && iAlbumCallback != null)
            iAlbumCallback.localEmpty();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops further scan results from reaching a fragment whose views are gone.
        LocalMediaManager.get().removeAllCallBack(this);
    }

    /**
     * 不断的在子线程去刷新当前view
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute() called");
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i(TAG, "doInBackground(Params... params) called");
            try {
                // Files rejected by isFindMediaType are ignored; accepted ones get their name set
                // from the path and are stored unchecked.
                if (isFindMediaType(currentFileInfo)) {
                    File file = new File(currentFileInfo.getFilePath());
                    currentFileInfo.setFileName(file.getName());
                    currentFileInfo.setChecked(false);
                    // The grouping key is the parent directory's absolute path; for example, a
                    // file under /sdcard/DCIM/Camera joins the Camera row.
                    String parentPath = file.getParentFile().getAbsolutePath();
                    if (allFiles.containsKey(parentPath)) {
                        ArrayList<FileInfo> childFile = allFiles.get(parentPath);
                        // A file equal, by FileInfo.equals, to one already listed is not counted
                        // again, so repeated progress callbacks do not inflate the count.
                        if (!childFile.contains(currentFileInfo)) {
                            childFile.add(currentFileInfo);
                            // Rows are created only in the branch below, together with the map
                            // entry, so exactly one row matches here and its count and display are
                            // refreshed.
                            for (LocaAlbum locaAlbum : locaAlbums) {
                                if (locaAlbum.parentPath.equals(parentPath)) {
                                    locaAlbum.childCount++;
                                    adapterLocalAlbum.notifyItemChanged(locaAlbums.indexOf(locaAlbum));
                                }
                            }
                        }
                    } else {
                        // First file for this directory: the map entry and the row are created
                        // together, with count 1 and the directory's name, and the row is inserted
                        // at the end of the list.
                        ArrayList<FileInfo> newChildFile = new ArrayList<FileInfo>();
                        newChildFile.add(currentFileInfo);
                        allFiles.put(parentPath, newChildFile);
                        LocaAlbum locaalbum = new LocaAlbum();
                        locaalbum.childCount = 1;
                        locaalbum.albumName = new File(parentPath).getName();
                        locaalbum.parentPath = parentPath;
                        locaalbum.thumbPath = currentFileInfo.getThumburl();
                        locaAlbums.add(locaalbum);
                        adapterLocalAlbum.notifyItemInserted(locaAlbums.indexOf(locaalbum));
                        // The host is told the album is not empty on every new folder, not only
                        // the first.
                        if (iAlbumCallback != null)
                            iAlbumCallback.localNotEmpty();
                    }
                    LogUtil.i(TAG, "扫描到文件 刷新--->" + currentFileInfo.getFileName());
                }
            } catch (Exception e) {
                // Any exception while grouping is logged and swallowed, so this callback returns
                // normally without adding the file.
                Log.e(TAG, e.getMessage());
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected void onCancelled() {

        }
    }
}
