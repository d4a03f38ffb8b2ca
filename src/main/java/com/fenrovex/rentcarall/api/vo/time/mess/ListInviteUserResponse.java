/*
 * Users invited by the current user, each described with the same CardInfoItem used for the
 * current user.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

import java.util.List;

/**
 * 已邀请用户列表
 */
public class ListInviteUserResponse extends BaseResponse {
    private List<CardInfoItem> rows;//被邀请的用户

    public List<CardInfoItem> getRows() {
        return rows;
    }

    public void setRows(List<CardInfoItem> rows) {
        this.rows = rows;
    }
}
