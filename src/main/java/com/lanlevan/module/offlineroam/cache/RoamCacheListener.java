/*
 * Callbacks for one caching job, each keyed by identity id.
 */
package com.lanlevan.module.offlineroam.cache;

public interface RoamCacheListener {
    void onSuccess(long identityId);

    void onFailure(long identityId);

    void onCancel(long identifyId);

    /**
     * percent reports progress on a 0 to 100 scale.
     */
    void onProgress(long identifyId, int percent);
}
