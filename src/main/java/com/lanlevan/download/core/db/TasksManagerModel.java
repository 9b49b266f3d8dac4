package com.lanlevan.download.core.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Checkable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 数据库模型的基本信息。
 */
@Entity
public class TasksManagerModel implements Parcelable, Checkable {
    /**
     * 数据库名
     */
    public static final String DB_NAME = "detuDownload";
    public static final String USER_DEF = "admin";// 默认登录用户名
    public static final int TYPE_DEF = -1;
    @Id(autoincrement = true)
    private Long id; // 数据库中id,可变唯一主键，数据一但插入即确定,未加入数据库时为null
    private long downloadId; // FileDownloadUtils.generateId(url,path)得到的唯一编号，每个URL任务只可生成一个ID，所以该id是不变的唯一标志

    private String name; // 下载资源对应的文件名
    private int panoId; // TC的全景ID:-1=HL,其他TC
    private String user; // 该资源所属用户登录名
    private String netUrl; // 访问网络资源的地址:原资源地址(TC)、无效地址(HL)
    private String thumbUrl; // 该资源缩略图网络地址,HL才有用，用来生成下载资源的原URL

    private String path; // tc压缩包下载地址(为全路径) 或 hl根据资源url生成的文件路径
    private String thumbPath; // 该资源缩略图下载路径
    private long timeAdd; // 添加时间

    private int state;// 状态参考文件下载管理器FileDownloadStatus

    private int type;// 文件类型：tc=1,hl=2,其他=-1
    private String xmlContent; // 当值为tc时XML文件对应的内容字符串
    private long totalLength; // 下载文件总大小
    private long soFar; // 文件下载进度


    /* 以下只是用来取消数据操作的 */
    @Transient
    private boolean isChecked = false;


    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPanoId() {
        return panoId;
    }

    public void setPanoId(int panoId) {
        this.panoId = panoId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNetUrl() {
        return this.netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public long getTimeAdd() {
        return this.timeAdd;
    }

    public void setTimeAdd(long timeAdd) {
        this.timeAdd = timeAdd;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getXmlContent() {
        return xmlContent;
    }

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTotalLength() {
        return this.totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getSoFar() {
        return this.soFar;
    }

    public void setSoFar(long soFar) {
        this.soFar = soFar;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @Generated(hash = 471929244)
    public TasksManagerModel(Long id, long downloadId, int panoId, String user, String name, String netUrl, String thumbUrl,
            String thumbPath, long timeAdd, int state, String xmlContent, int type, long totalLength, long soFar, String path) {
        this.id = id;
        this.downloadId = downloadId;
        this.panoId = panoId;
        this.user = user;
        this.name = name;
        this.netUrl = netUrl;
        this.thumbUrl = thumbUrl;
        this.thumbPath = thumbPath;
        this.timeAdd = timeAdd;
        this.state = state;
        this.xmlContent = xmlContent;
        this.type = type;
        this.totalLength = totalLength;
        this.soFar = soFar;
        this.path = path;
    }

    @Generated(hash = 238261839)
    public TasksManagerModel() {
    }

    protected TasksManagerModel(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        downloadId = in.readLong();
        panoId = in.readInt();
        user = in.readString();
        name = in.readString();
        netUrl = in.readString();
        thumbUrl = in.readString();
        thumbPath = in.readString();
        timeAdd = in.readLong();
        state = in.readInt();
        xmlContent = in.readString();
        type = in.readInt();
        totalLength = in.readLong();
        soFar = in.readLong();
        path = in.readString();
        isChecked = in.readByte() != 0;
    }

    /**
     * 设置该条目的选中状态
     */
    @Override
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public void toggle() {
        this.isChecked = !this.isChecked;
    }


    public static final Creator<TasksManagerModel> CREATOR = new Creator<TasksManagerModel>() {
        @Override
        public TasksManagerModel createFromParcel(Parcel in) {
            return new TasksManagerModel(in);
        }

        @Override
        public TasksManagerModel[] newArray(int size) {
            return new TasksManagerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeLong(downloadId);
        dest.writeInt(panoId);
        dest.writeString(user);
        dest.writeString(name);
        dest.writeString(netUrl);
        dest.writeString(thumbUrl);
        dest.writeString(thumbPath);
        dest.writeLong(timeAdd);
        dest.writeInt(state);
        dest.writeString(xmlContent);
        dest.writeInt(type);
        dest.writeLong(totalLength);
        dest.writeLong(soFar);
        dest.writeString(path);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * 判断两个实例是否相同
     * 若都相同：自增长的唯一 主键ID 和 下载文件时的唯一ID徽标 则返回true
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof TasksManagerModel) {
            TasksManagerModel instance = (TasksManagerModel) obj;
            boolean sameId = id == null ? instance.getId() == null : id.equals(instance.getId());
            if (sameId && instance.getDownloadId() == downloadId) {
                return true;
            }
        }
        return super.equals(obj);
    }
}
