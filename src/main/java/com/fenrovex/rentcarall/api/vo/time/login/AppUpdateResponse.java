/*
 * Response describing the newest app version: its number, whether the update is forced, and where
 * to download it.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * app最新版本
 */
public class AppUpdateResponse extends BaseResponse {
    /**
     * A Long, so versions compare as numbers rather than as dotted text.
     */
    private Long lastVersion;//最新版本号
    private Long updateType;//更新类型 1强制 2可忽略
    /**
     * Stored as plain text; nothing here checks the address.
     */
    private String appDownloadUrl;//下载地址

    public Long getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(Long lastVersion) {
        this.lastVersion = lastVersion;
    }

    public Long getUpdateType() {
        return updateType;
    }

    public void setUpdateType(Long updateType) {
        this.updateType = updateType;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }
}
