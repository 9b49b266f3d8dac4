/*
 * Builds a vertical list of local albums while a media scan runs, grouping each scanned file that
 * passes the type filter under its parent directory. When a directory is seen for the first time,
 * it becomes a new album row. initViews reads the filter from the arguments and creates the shared
 * locaAlbums list, the allFiles map and the adapter, then registers with LocalMediaManager and
 * starts the scan. The adapter reads locaAlbums for its rows and allFiles for the file list handed
 * to the host on a tap. A host that implements IAlbumCallback is told when albums appear, when the
 * scan ends and when nothing was found.
 */
package com.lanlevan.panoediter.local;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.datamodule.libs.LocalMediaManager;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.panoediter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentLocalAlbum extends FragmentBase implements LocalMediaManager.MediaScanCallBack {
    private static final String TAG = FragmentLocalAlbum.class.getSimpleName();
    RecyclerView recyclerView;
    /**
     * One row per directory, in the order directories were first seen; list indexes are the
     * adapter positions.
     */
    private ArrayList<LocaAlbum> locaAlbums;
    /**
     * Accepted files per parent directory path; each key equals the parentPath of exactly one
     * entry in locaAlbums.
     */
    HashMap<String, ArrayList<FileInfo>> allFiles;
    /**
     * Set in onAttach only when the host context implements IAlbumCallback; otherwise it stays
     * null and every notification is skipped.
     */
    IAlbumCallback iAlbumCallback;
    private RecyclerViewAdapter_Local_Album adapterLocalAlbum;
    /**
     * Argument key whose boolean value is passed directly to sacnAllMediaFile.
     */
    public static final String EXTRA_MEDIA_SCAN = "extra_media_scan";

    /**
     * MIME-style filters from the extra_media_type argument; null means every file is accepted.
     */
    String[] findMediaType;

    public FragmentLocalAlbum() {
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pano_edite_fragment_recyclerview, null);
    }

    @Override
    public void initViews() {
        recyclerView = ViewUtil.findViewById(getActivity(), R.id.recyclerView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            findMediaType = bundle.getStringArray("extra_media_type");
        }
        // The collections and adapter are built before the callback is registered below, so
        // scanMedidaProgress never meets them null.
        locaAlbums = new ArrayList<>();
        allFiles = new HashMap<>();
        adapterLocalAlbum = new RecyclerViewAdapter_Local_Album();


        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearlayoutManager);
        recyclerView.setAdapter(adapterLocalAlbum);
        // Registers and starts the scan in one chain; the flag is true only when arguments exist
        // and carry EXTRA_MEDIA_SCAN set to true.
        LocalMediaManager.get().regesterCallBack(this).sacnAllMediaFile(bundle != null && bundle.getBoolean(EXTRA_MEDIA_SCAN, false));

        getActivityRightMenuItem().setVisibility(View.GONE);
    }

    public boolean isFindMediaType(FileInfo fileInfo) {
        if (fileInfo == null) return false;
        if (findMediaType == null) return true;

        if (MediaUtils.isImageByName(fileInfo.getFilePath())) {
            for (String str : findMediaType) {
                if (str.equals("image/*")) {
                    return true;
                }
            }
            return false;
        } else {
            for (String str : findMediaType) {
                if (str.equals("video/*")) {
                    return true;
                }
            }
            return false;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IAlbumCallback) {
            iAlbumCallback = (IAlbumCallback) context;
        }
    }

    @Override
    public void scanMedidaProgress(FileInfo fileInfo) {
        if (!isFindMediaType(fileInfo)) {
            return;
        }
        String parentPath = new File(fileInfo.getFilePath()).getParentFile().getAbsolutePath();
        ArrayList<FileInfo> fileInfos;
        if (allFiles.containsKey(parentPath)) {
            fileInfos = allFiles.get(parentPath);
            // Repeated reports of a file already in the list are dropped here, so childCount stays
            // equal to the list size.
            if (fileInfos.contains(fileInfo)) {
                return;
            }
            fileInfos.add(fileInfo);

            // Finds this directory's row by path; paths are unique because rows are only created
            // for paths absent from allFiles.
            for (LocaAlbum each : locaAlbums) {
                if (each.parentPath.equals(parentPath)) {
                    each.childCount++;
                    adapterLocalAlbum.notifyItemChanged(locaAlbums.indexOf(each));
                }
            }

        } else {
            fileInfos = new ArrayList<>();
            fileInfos.add(fileInfo);
            allFiles.put(parentPath, fileInfos);
            LocaAlbum album = new LocaAlbum();
            album.childCount = 1;
            album.albumName = new File(parentPath).getName();
            album.parentPath = parentPath;
            album.thumbPath = fileInfo.getThumburl();
            locaAlbums.add(album);
            // The new album is the last element, so the insert position is size - 1.
            adapterLocalAlbum.notifyItemInserted(locaAlbums.indexOf(album));

            // Sent for every new album, not only the first one.
            if (iAlbumCallback != null) {
                iAlbumCallback.localNotEmpty();
            }
        }
        LogUtil.i(FragmentLocalAlbum.TAG, "扫描到文件 刷新--->" + fileInfo.getFileName());
    }

    @Override
    public void scanMediaFinished(List<FileInfo> list) {
        if (iAlbumCallback != null) {
            iAlbumCallback.scnnerFinsih();
        }
        if (locaAlbums == null || locaAlbums.isEmpty()) {
            if (iAlbumCallback != null) {
                iAlbumCallback.localEmpty();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so that later scan results are not delivered after this fragment's views are
        // gone.
        LocalMediaManager.get().removeCallBack(this);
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

    /**
     * Row model: the directory name, the count of accepted files, the first accepted file's
     * thumbnail, and the directory path used as the key into allFiles.
     */
    class LocaAlbum {
        String albumName;
        int childCount;
        String thumbPath;
        String parentPath;
    }


    public class RecyclerViewAdapter_Local_Album extends RecyclerView.Adapter<RecyclerViewHolder_Local> {

        private LayoutInflater mLayoutInflater;
        /**
         * Shared Glide request template with center crop, full disk caching and a placeholder;
         * each bind loads a thumbnail through it.
         */
        private DrawableRequestBuilder<String> requestManager;

        public RecyclerViewAdapter_Local_Album() {
            mLayoutInflater = LayoutInflater.from(getContext());
            requestManager = Glide.with(getContext()).fromString()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.public_detu_logo_empty_1);//占位

        }

        @Override
        public RecyclerViewHolder_Local onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.pano_edite_item_local_album, parent, false);
            return new RecyclerViewHolder_Local(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder_Local holder, int position) {
            // The click listener captures this row's album and passes the host the file list
            // stored under its directory path.
            final LocaAlbum locaAlbum = locaAlbums.get(position);

            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iAlbumCallback != null) {
                        iAlbumCallback.toDetail(allFiles.get(locaAlbum.parentPath));
                    }
                }
            });
            holder.tv_albumName.setText(locaAlbum.albumName);
            holder.tv_total.setText(locaAlbum.childCount + "张");
            requestManager.load(locaAlbum.thumbPath).placeholder(R.mipmap.public_detu_logo_empty_1).into(holder.ivImg);

        }

        @Override
        public int getItemCount() {
            return locaAlbums.size();
        }

    }


}
