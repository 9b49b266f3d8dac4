/*
 * Database entity for a roam cache record whose task list lives in two forms: the JSON string
 * context, which is the persisted column, and a transient DownloadContext object parsed from it on
 * demand. The accessors keep the two in step: reading the string re-serializes a loaded object,
 * and setting either form replaces or drops the other. One Gson instance is shared by all records.
 */
package com.lanlevan.module.offlineroam.db.gene;

import com.google.gson.Gson;
import com.lanlevan.module.offlineroam.cache.DownloadContext;
import com.lanlevan.module.offlineroam.db.State;

/**
 * Entity mapped to table "ROAM_CACHE".
 */
public class RoamCache {

    private Long id;
    private Long identityId;
    /** 下载任务列表 {@link DownloadContext} 的 json */
    private String context;
    private Integer state;
    private Long timeStamp;

    // KEEP FIELDS - put your custom fields here
    private static final Gson gson = new Gson();
    /**
     * Cached parse of context; null means not parsed yet or discarded by setContext.
     */
    private transient DownloadContext downloadContext;
    // KEEP FIELDS END

    public RoamCache() {
    }

    public RoamCache(Long id, Long identityId, String context, Integer state, Long timeStamp) {
        this.id = id;
        this.identityId = identityId;
        this.context = context;
        this.state = state;
        this.timeStamp = timeStamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdentityId() {
        return identityId;
    }

    public void setIdentityId(Long identityId) {
        this.identityId = identityId;
    }

    public String getContext() {
        // Changes made to the loaded object are written back into context here, so whoever reads
        // the column gets the current list.
        if (downloadContext != null) {
            context = gson.toJson(downloadContext);
        }
        return context;
    }

    public void setContext(String context) {
        this.context = context;
        // Dropping the cached object makes the next getDownloadContext parse the new string
        // instead of returning stale data.
        this.downloadContext = null;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    // KEEP METHODS - put your custom methods here
    public DownloadContext getDownloadContext() {
        // Parsed once and reused; a null context yields null.
        if (downloadContext == null && context != null) {
            downloadContext = gson.fromJson(context, DownloadContext.class);
        }
        return downloadContext;
    }

    public void setDownloadContext(DownloadContext downloadContext) {
        this.downloadContext = downloadContext;
        this.context = downloadContext == null ? null : gson.toJson(downloadContext);
    }

    public void setEnumState(State state) {
        this.state = state.value();
    }
    // KEEP METHODS END

}
