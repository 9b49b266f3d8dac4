/*
 * Lets the user pick panoramas into a horizontal strip, reorder them by long-press drag and drop
 * them by swipe or the delete icon, then build and preview an invitation page from them. The
 * strip, the drag listener and FragmentPano all work on fileInfoChoosedList; each change to it is
 * followed by adapter notifications and a call to the fragment through OnCheckedDataSetChanged.
 * Tapping the right menu item runs a fixed chain: the pictures from the intent are uploaded, the
 * XML template is fetched, listNodes fills its placeholders, UploadXML stores and uploads the
 * result, and ActivityWeb opens. When ActivityWeb returns RESULT_OK under request 199, this screen
 * passes RESULT_OK back and closes.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.StringTaskListener;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.IDetailCallback;
import com.lanlevan.vr.ui.common.makeInvitation.webSupport.ActivityWeb;
import com.lanlevan.vr.ui.common.makeInvitation.xtupload.XTUpload;
import com.lanlevan.vr.ui.common.makeInvitation.xtupload.XtUploadCallback;
import com.lanlevan.vr.ui.main.FragmentListEmpty;
import com.lanlevan.vr.ui.main.IDataEmptyCallback;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.a.c;
import com.yanzhenjie.recyclerview.swipe.a.e;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ActivitySelectPano extends ActivityBase implements DialogInterface.OnCancelListener, IDetailCallback<PlaySourceInfo>, IDataEmptyCallback, e {

    private static final String TAG = ActivitySelectPano.class.getSimpleName();
    private FragmentPano fragmentPano;
    private OnCheckedDataSetChanged onCheckedDataSetChanged;
    /**
     * Read by configIsShowRightMemuItem to decide whether the right menu item shows; initViews
     * sets it to true.
     */
    boolean is_show_choosed;
    /**
     * Read only by onCancel to decide whether cancelling a dialog also hides the progress
     * indicator.
     */
    boolean isEmptyData = true;
    int max_num;
    @BindView(R.id.ll_bottomMenu)
    LinearLayout ll_bottomMenu;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    @BindView(R.id.tv_emptyChoose)
    TextView tv_emptyChoose;
    RecyclerViewAdapter adapter;
    FragmentListEmpty fragmentListEmpty;
    /**
     * Upload result strings in the order the uploads report success; entries 0 to 2 fill the
     * even-numbered hotspots in listNodes.
     */
    final ArrayList<String> picUrls = new ArrayList<>();
    final ArrayList<String> panoUrls = new ArrayList<>();
    /**
     * Show links for the first three selected items in strip order; an empty string marks a slot
     * that has not been filled yet.
     */
    String pano1 = "";
    String pano2 = "";
    String pano3 = "";
    /**
     * Current selection in display order; the adapter holds this same list, so every change here
     * needs a matching notify call.
     */
    ArrayList<PlaySourceInfo> fileInfoChoosedList = new ArrayList<>();
    /**
     * Invitation text from the intent; entries 0 to 7 go into the nameman, namewoman, time,
     * address, addressdetail, message, phoneman and phonewoman elements in that order.
     */
    String[] xtInfoList;
    private c onItemMoveListener = new c() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swapping keeps the list order equal to what the strip shows, and that order decides
            // which item becomes pano1, pano2 or pano3.
            Collections.swap(fileInfoChoosedList, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // A swipe is routed through onDataSetRemoved so the fragment is also told to uncheck
            // the item.
            onDataSetRemoved(fileInfoChoosedList.get(position));
        }
    };

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflater.inflate(R.layout.activity_select_pano, parent, attachToParent);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("选择全景");
        getRightMemuItem().setText("预览");
        getRightMemuItem().setTextSize(15);
        getRightMemuItem().setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getRightMemuItem().getLayoutParams();
        layoutParams.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_right_margin);
        max_num = 3;
        is_show_choosed = true;
        fragmentPano = new FragmentPano();
        // The fragment receives the checked-item callbacks, so it must implement
        // OnCheckedDataSetChanged.
        onCheckedDataSetChanged = fragmentPano;
        fragmentListEmpty = new FragmentListEmpty();
        // The fragment gets this activity's intent extras as its arguments.
        fragmentPano.setArguments(getIntent().getExtras());
        replaceFragment(fragmentPano, R.id.fragment);
        fragmentPano.setDataEmptyCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSwipeMenuRecyclerView.setLayoutManager(layoutManager);
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the selection list itself, not a copy, so list mutations show up in
        // the strip once notified.
        adapter = new RecyclerViewAdapter(fileInfoChoosedList);
        mSwipeMenuRecyclerView.setAdapter(adapter);
        mSwipeMenuRecyclerView.setLongPressDragEnabled(true); // 长按拖拽。

        mSwipeMenuRecyclerView.setItemViewSwipeEnabled(true); // 滑动删除。

        mSwipeMenuRecyclerView.setOnItemMoveListener(onItemMoveListener); // 监听拖拽，更新UI。

        // Drag and swipe state changes arrive in onSelectedChanged.
        mSwipeMenuRecyclerView.setOnItemStateChangedListener(this); // 监听Item的手指状态改变。
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem v) {
        super.onRightMenuItemClicked(v);
        //生成XML文件
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.net_error_nonet);
        } else {
            // The loading screen opens first; it is closed by the
            // "hide_progress_loding_invitation" broadcast on an upload failure or once the XML
            // upload succeeds.
            startActivity(new Intent(getContext(), ActivityLoadingProgress.class));
            // Cleared on every tap so a repeated preview does not reuse links or picture URLs from
            // an earlier attempt.
            pano1 = pano2 = pano3 = ""; panoUrls.clear(); picUrls.clear();
            // Example: with selections A, B, C, D in that order, pano1 to pano3 get the links for
            // A, B and C, while D only adds its original to panoUrls.
            for (PlaySourceInfo info : fileInfoChoosedList) {
                panoUrls.add(info.getOriginal());
                if (pano1.equals("")) {
                    pano1 = "http://www.invite.example/pano/show/" + info.getId();
                } else if (pano2.equals("")) {
                    pano2 = "http://www.invite.example/pano/show/" + info.getId();
                } else if (pano3.equals("")) {
                    pano3 = "http://www.invite.example/pano/show/" + info.getId();
                }
            }
            ArrayList imgInfos = getIntent().getParcelableArrayListExtra("extra_data");
            xtInfoList = getIntent().getStringArrayExtra("extra_xt_info_list");
            // The upload chain, and so the XML and preview steps, runs only when the "extra_data"
            // list is present.
            if (imgInfos != null) {
                // The shared uploader's counter and cancellation list are reset before a new batch
                // starts.
                XTUpload.getInstance(getContext()).uploadIndex =0; // 计数从0开始
                XTUpload.getInstance(getContext()).cancellationSignals = new ArrayList();
                XTUpload.getInstance(getContext()).StartUpload(imgInfos);
                XTUpload.getInstance(getContext()).setXtUploadCallback(new XtUploadCallback() {
                    @Override
                    public void onUploadSuccess(String result) {
                        picUrls.add(result);
                    }
                    @Override
                    public void onUploadFailed(String result, boolean isStop) {
                        LogUtil.e(TAG,  result );
                        // A failed upload hides the loading screen and shows a toast.
                        ActivitySelectPano.this.sendOrderedBroadcast("hide_progress_loding_invitation");
                        toast("资源上传失败");
                    }
                    @Override
                    public void onUploadPicsFinished(boolean isSuccess, String result) {
                        //拿 xml  模板
                        getXml();
                    }
                });
            }
        }
    }



    void getXml() {
        // On success the template is parsed, filled in place by listNodes, serialized and handed
        // to UploadXML; a parse error is only printed.
        NetBase.executeStringTask(Method.GET, "http://media.invite.example/hunqing/File.xml", new StringTaskListener() {
            @Override
            protected void onSuccess(int statusCode, String result) {
                try {
                    Document document = DocumentHelper.parseText(result);
                    Element root = document.getRootElement();
                    listNodes(root);
                    String xml = document.asXML();
                    LogUtil.i(TAG, "xml修改成功" + xml);
                    UploadXML(xml);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 递归替换模板中的热点地址和文字内容
    public void listNodes(Element node) {
        // Walks depth first: the current element's attributes and text are replaced before its
        // children are visited.
        System.out.println("当前节点的名称：：" + node.getName());
        // 遍历当前节点下的所有属性
        List<Attribute> list = node.attributes();
        for (Attribute attr : list) {
            System.out.println(attr.getText() + "-----" + attr.getName() + "---" + attr.getValue());
            // Matching needs the whole attribute value to equal the placeholder, so a placeholder
            // with other text around it is left as is; odd hotspots take pano1 to pano3 and even
            // ones take picUrls entries 0 to 2.
            if (attr.getValue().equals("%hotspot_1")) {
                attr.setText(pano1);
            }
            if (attr.getValue().equals("%hotspot_2")) {
                attr.setText(picUrls.get(0));
            }
            if (attr.getValue().equals("%hotspot_3")) {
                attr.setText(pano2);
            }
            if (attr.getValue().equals("%hotspot_4")) {
                attr.setText(picUrls.get(1));
            }
            if (attr.getValue().equals("%hotspot_5")) {
                attr.setText(pano3);
            }
            if (attr.getValue().equals("%hotspot_6")) {
                attr.setText(picUrls.get(2));
            }
        }
        if (!node.getTextTrim().equals("")) {
            System.out.println("文本内容：：：：" + node.getText());
        }
        // Element names must match exactly; setText replaces the element's whole text content with
        // the matching xtInfoList entry.
        if ("nameman".equals(node.getName())) {
            node.setText(xtInfoList[0]);
        }
        if ("namewoman".equals(node.getName())) {
            node.setText(xtInfoList[1]);
        }

        if ("time".equals(node.getName())) {
            node.setText(xtInfoList[2]);
        }

        if ("address".equals(node.getName())) {
            node.setText(xtInfoList[3]);
        }

        if ("addressdetail".equals(node.getName())) {
            node.setText(xtInfoList[4]);
        }

        if ("message".equals(node.getName())) {
            node.setText(xtInfoList[5]);
        }
        if ("phoneman".equals(node.getName())) {
            node.setText(xtInfoList[6]);
        }
        if ("phonewoman".equals(node.getName())) {
            node.setText(xtInfoList[7]);
        }

        // 同样迭代当前节点下面的所有子节点
        // 使用递归
        Iterator<Element> iterator = node.elementIterator();
        // Recursion depth equals the nesting depth of the template.
        while (iterator.hasNext()) {
            Element e = iterator.next();
            listNodes(e);
        }
    }

    void UploadXML( String xml) {
        LogUtil.i(TAG, "开始上传" + xml);
        try {
            // The XML is written to a fixed "xml.xml" file in the cache directory, replacing any
            // earlier copy, because the uploader takes a file path.
            File xmlFile = new File(FileUtil.getCacheDir().getAbsolutePath(), "xml.xml");
            String pathName = xmlFile.getAbsolutePath();
            FileWriter fw = new FileWriter(pathName);
            fw.write(xml);
            fw.flush();
            fw.close();
            FileInfo fileInfos = new FileInfo();
            fileInfos.setFilePath(pathName);
            // StartUploadXML returns the uploader, and the callback is attached to it.
            XTUpload.getInstance(getContext()).StartUploadXML(fileInfos).setXtUploadCallback(new XtUploadCallback() {
                @Override
                public void onUploadSuccess(String result) {
                    LogUtil.i(TAG, "xml成功" + result);
                }

                @Override
                public void onUploadFailed(String result, boolean isStop) { }

                @Override
                public void onUploadPicsFinished(boolean isSuccess, String result) {
                    // Only on success is the page URL built with the uploaded XML's result as the
                    // xml query value; ActivityWeb then gets the original extras plus Url, xml and
                    // extention, under request code 199.
                    if (isSuccess) {
                        String url = "http://media.invite.example/hunqing/html/index.html?xml=" + result;
                        LogUtil.i(TAG, "xml成功" + url);
                        ActivitySelectPano.this.sendOrderedBroadcast("hide_progress_loding_invitation");
                        Intent intent = new Intent(getContext(), ActivityWeb.class);
                        intent.putExtras(getIntent().getExtras());
                        intent.putExtra("Url",url);
                        intent.putExtra("xml",result);
                        intent.putExtra("extention",xtInfoList);
                        startActivityForResult(intent, 199);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or result codes leave this screen open.
        if (requestCode == 199 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem v) {
        return is_show_choosed;
    }

    @Override
    protected boolean configIsShowBackArrow(DTMenuItem v) {
        return super.configIsShowBackArrow(v);
    }

    @Override
    protected void onBackArrowClicked(DTMenuItem v) {
        super.onBackArrowClicked(v);
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (isEmptyData) {
            hideProgress();
        }
    }

    /**
     * Empty; onDataSetAdded and onDataSetRemoved call it after each change.
     */
    @Override
    public void onDataSetChanged(List datas) {

    }

    @Override
    public void onDataSetAdded(PlaySourceInfo detail) {
        // Uses PlaySourceInfo's equals, so an item already in the list is ignored; a new item is
        // appended, so indexOf gives the last index.
        if (!fileInfoChoosedList.contains(detail)) {
            fileInfoChoosedList.add(detail);
            onDataSetChanged(fileInfoChoosedList);
            adapter.notifyItemInserted(fileInfoChoosedList.indexOf(detail));
            this.onCheckedDataSetChanged.onCheckedDataAdded(detail);
        }
    }

    @Override
    public void onDataSetRemoved(PlaySourceInfo detail) {
        if (fileInfoChoosedList.contains(detail)) {
            // The index is taken before removal so the adapter is told which row disappeared.
            int pos = fileInfoChoosedList.indexOf(detail);
            fileInfoChoosedList.remove(pos);
            onDataSetChanged(fileInfoChoosedList);
            adapter.notifyItemRemoved(pos);
            adapter.notifyItemRangeChanged(0, fileInfoChoosedList.size());// 这条必须加上，删除item其余item点击会出现数据错乱问题（如果不执行 itemChanged，position一直是itemRemoved那一刻的）
            this.onCheckedDataSetChanged.onCheckedDataRemoved(detail);
        }
    }

    @Override
    public void toAlbum() {

    }

    @Override
    public void importData() {

    }

    @Override
    public void onDataLisEmpty(@StringRes int rid) {
        //数据为空
        fragmentListEmpty.setEmptyMessage(rid);
        // Checking isAdded skips a replace transaction when the empty view is already shown;
        // onDataListNotEmpty does the same for the panorama list.
        if (!fragmentListEmpty.isAdded()) {
            replaceFragment(fragmentListEmpty, R.id.fragment);
        }
    }

    @Override
    public void onDataListNotEmpty() {
        if (!fragmentPano.isAdded()) {
            replaceFragment(fragmentPano, R.id.fragment);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, whether drag or swipe, scales the row to 1.2 and dims it; the idle
        // state restores scale and alpha to 1.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
            viewHolder.itemView.setAlpha(0.8f); // 拖拽的时候透明度为0.8。
        } else {
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            viewHolder.itemView.setAlpha(1.0f);
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private LayoutInflater mLayoutInflater;
        private DrawableRequestBuilder<String> requestManager;
        ArrayList<PlaySourceInfo> fileInfos;

        public RecyclerViewAdapter(ArrayList<PlaySourceInfo> fileInfos) {
            mLayoutInflater = LayoutInflater.from(getContext());
            // One Glide request builder with centre crop, full disk caching and a placeholder is
            // made once and reused for every row.
            requestManager = Glide.with(getContext()).fromString().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.detu_logo_empty_1);
            this.fileInfos = fileInfos;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.item_local_preview, parent, false);
            return new RecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not taken from the bound position,
                    // because rows may have moved or been removed since binding; NO_POSITION,
                    // reported while a layout update is pending, is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemMoveListener.onItemDismiss(pos);
                    }
                }
            });
            // Loads the item's thumbnail URL into the row image.
            requestManager.load(fileInfos.get(position).getThumburl()).placeholder(R.mipmap.detu_logo_empty_1).into(holder.ivImg);
        }

        @Override
        public int getItemCount() {
            return fileInfos.size();
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg, iv_del;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }
}
