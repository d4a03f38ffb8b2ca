/*
 * Adds one free-text query field to the identity fields inherited from BaseRequest.
 */
package com.fenrovex.rentcarall.api.vo;

/**
 * 按文本查询（如实名认证业务号）
 */
public class QueryTextRequest extends BaseRequest {
    private String queryText;//查询文本

    public String getQueryText() {
        return queryText;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }
}
