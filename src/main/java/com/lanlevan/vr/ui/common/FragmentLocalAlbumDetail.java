/*
 * Shows the files of one folder in a three-column grid and lets the user pick them, under a limit
 * passed in arguments. Taps do not change the selection themselves; they ask the host, through
 * IDetailCallback, to add or remove the file. The host answers by calling onItemChecked or
 * onItemUnChecked, which set the flag, adjust the maxCanChoose and checkedCount counters and
 * redraw that cell. The back arrow returns to the folder list and the right menu item triggers
 * import, both through the same callback.
 */
package com.lanlevan.vr.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lanlevan.datamodule.widget.recycler.TwinklingRefreshLayout;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 媒体文件选择列表
 * 
 */
public class FragmentLocalAlbumDetail extends FragmentBase {
	public static final String EXTRA_WILL_SHOW_DATA = "extra_will_show_data";
	public static final String EXTRA_MAX_CAN_CHOOSE = "extra_max_can_choose";// 还能继续选的Item

	private RecyclerViewAdapter_Local adapter;
	private List<FileInfo> infos = new ArrayList<FileInfo>();
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	TwinklingRefreshLayout twinklingRefreshLayout;// 刷新组件
	IDetailCallback iDataSetCahnged;
	boolean is_show_choosed;// 是否显示选中序号
	/**
	 * Total selection limit from extra_max_num; with 0, the limit check in the click handler never
	 * applies.
	 */
	int max_num;// 最多选中文件个数
	/**
	 * Remaining picks; onItemChecked decrements it and onItemUnChecked increments it.
	 */
	int maxCanChoose;// 还能选中文件个数
	int checkedCount;// 已经选中个数

	@Override
	public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recyclerview, null);
	}

	@Override
	public void initViews() {
		GridLayoutManager manager = new GridLayoutManager(getContext(), 3);// 三列
		manager.setOrientation(GridLayoutManager.VERTICAL);
		manager.setAutoMeasureEnabled(true);
		twinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
		twinklingRefreshLayout.setEnableLoadmore(false);
		twinklingRefreshLayout.setEnableRefresh(false);
		twinklingRefreshLayout.setEnableOverScroll(false);
		recyclerView.setLayoutManager(manager);
		adapter = new RecyclerViewAdapter_Local();
		recyclerView.setAdapter(adapter);
		infos = getArguments().getParcelableArrayList(EXTRA_WILL_SHOW_DATA);
		{
			if (infos == null || infos.isEmpty()) {
				infos = new ArrayList<FileInfo>();
			}
		}

		max_num = getArguments().getInt("extra_max_num", 0);
		maxCanChoose = getArguments().getInt(FragmentLocalAlbumDetail.EXTRA_MAX_CAN_CHOOSE, 0);
		// The already-chosen count is derived from the two limits; for example, a total of 9 with
		// 6 still free gives 3. If the remaining value exceeds the total, checkedCount stays 0.
		if (max_num >= maxCanChoose)
			checkedCount = max_num - maxCanChoose;
		is_show_choosed = getArguments().getBoolean("extra_is_show_choosed", false);
		// The adapter reads the infos field on every call, so it sees whichever list the field
		// holds.
		adapter.notifyDataSetChanged();
		infos = getArguments().getParcelableArrayList(EXTRA_WILL_SHOW_DATA);
		if (infos == null || infos.isEmpty())
			infos = new ArrayList<FileInfo>();
		else {
			// The title is the folder name of the first file, set only if that file exists on
			// disk.
			File file = new File(infos.get(0).getFilePath());
			if (file.exists())
				setActivityTitle(file.getParentFile().getName());
		}
		// Caps the title at two thirds of the screen width and one line, so long folder names stay
		// within the bar.
		getActivityWithTitleBar().getTitleMenuItem().setMaxWidth(DTUtils.getScreenWidth(getContext()) / 3 * 2);
		getActivityWithTitleBar().getTitleMenuItem().setMaxLines(1);
	}

	/**
	 * 取消选中
	 */
	public void onItemUnChecked(FileInfo info) {
		// Matches by file path and updates only the first match; a path not in the list leaves the
		// counters unchanged.
		if (infos != null && info != null && adapter != null) {
			for (int i = 0; i < infos.size(); i++) {
				FileInfo fileinfo = infos.get(i);
				if (fileinfo != null && fileinfo.getFilePath().equals(info.getFilePath())) {
					infos.get(i).setChecked(false);
					adapter.notifyItemChanged(i);
					maxCanChoose++;
					checkedCount--;
					break;
				}
			}
		}
	}

	/**
	 * 选中
	 */
	public void onItemChecked(FileInfo info) {
		// Mirror of onItemUnChecked: the first entry with the same path is flagged as checked, one
		// pick is consumed and the checked count grows.
		if (infos != null && info != null && adapter != null) {
			for (int i = 0; i < infos.size(); i++) {
				FileInfo fileinfo = infos.get(i);
				if (fileinfo != null && fileinfo.getFilePath().equals(info.getFilePath())) {
					infos.get(i).setChecked(true);
					adapter.notifyItemChanged(i);
					maxCanChoose--;
					checkedCount++;
					break;
				}
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Host callbacks exist only when the Activity implements IDetailCallback; otherwise taps,
		// back and import do nothing here beyond returning true.
		if (context instanceof IDetailCallback) {
			iDataSetCahnged = (IDetailCallback) context;
		}
	}

	@Override
	protected boolean onBackArrowCliked() {
		if (iDataSetCahnged != null)
			iDataSetCahnged.toAlbum();
		return true;
	}

	@Override
	protected boolean onRightMenuItemClicked(DTMenuItem item) {
		if (iDataSetCahnged != null)
			iDataSetCahnged.importData();
		return true;
	}

	class RecyclerViewHolder_Local extends RecyclerView.ViewHolder {
		ImageView ivImg;
		ImageView iv_state;
		ImageView iv_center;
		ImageView iv_type;
		RelativeLayout iv_imgFrame;

		public RecyclerViewHolder_Local(View itemView) {
			super(itemView);
			ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
			iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
			iv_center = (ImageView) itemView.findViewById(R.id.iv_center);
			iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
			iv_imgFrame = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
		}
	}

	public class RecyclerViewAdapter_Local extends RecyclerView.Adapter<RecyclerViewHolder_Local> {
		private LayoutInflater mLayoutInflater;
		int Margin;
		int screenWidth;

		public RecyclerViewAdapter_Local() {
			mLayoutInflater = LayoutInflater.from(getContext());
			Margin = DTUtils.dpToPxInt(getContext(), 6.0F);
			screenWidth = DTUtils.getScreenWidth(getContext());
		}

		@Override
		public RecyclerViewHolder_Local onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mLayoutInflater.inflate(R.layout.item_local, parent, false);
			return new RecyclerViewHolder_Local(view);
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder_Local holder, final int position) {
			// Both casts refer to the same layout params object, so the size and margins end up on
			// one instance.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivImg.getLayoutParams();
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.ivImg.getLayoutParams();
			holder.iv_imgFrame.setPadding(0, Margin, 0, 0);
			// Three squares plus four gaps fill the width: each cell has a left margin and the
			// third column also has a right one. For example, with screenWidth 1080 and Margin 18,
			// each side is (1080 - 72) / 3 = 336.
			layoutParams.width = (screenWidth - 4 * Margin) / 3;
			layoutParams.height = layoutParams.width;
			if (position % 3 == 2) {
				params.rightMargin = Margin;
			} else
				params.rightMargin = 0;
			params.leftMargin = Margin;
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The state before the tap decides the request: a checked file is removed and
					// an unchecked one is added. If a positive limit has no picks left, a toast
					// reports the limit instead and nothing is sent.
					boolean isChecked = infos.get(position).isChecked();//记录原来的状态
					if (!isChecked && max_num > 0 && maxCanChoose == 0) {
						toast("最多可选" + max_num + "张", true);
					} else {
						if (iDataSetCahnged != null)
							if (isChecked) {
								iDataSetCahnged.onDataSetRemoved(infos.get(position));
							} else {
								iDataSetCahnged.onDataSetAdded(infos.get(position));
							}
					}
				}
			});

			FileInfo info = infos.get(position);
			// Picks a type badge for two picMode values and clears the centre icon; other modes
			// leave the holder's images untouched.
			switch (info.getPicMode()) {
			case 3:
				holder.iv_type.setImageResource(R.mipmap.type_sphere);
				holder.iv_center.setImageResource(0);
				break;
			case 6:
				holder.iv_type.setImageResource(R.mipmap.type_video);
				holder.iv_center.setImageResource(0);
				break;
			default:
				break;
			}
			// The selection mark comes from the stored flag, which only onItemChecked and
			// onItemUnChecked change.
			if (infos.get(position).isChecked()) {
				holder.iv_state.setImageResource(R.mipmap.state_checked);
			} else {
				holder.iv_state.setImageResource(R.mipmap.state_normal);
			}
			Glide.with(getContext()).load(new File(info.getThumburl())).into(holder.ivImg);
			holder.iv_type.setVisibility(View.GONE);
		}

		@Override
		public int getItemCount() {
			return infos.size();
		}

	}
}
