/*
 * Carries the three identity fields of a request, token, card id and card number, as plain
 * properties; subclasses such as QueryTextRequest add their own fields.
 */
package com.fenrovex.rentcarall.api.vo;

/**
 * 请求基类，每次请求时由BaseService填入身份信息
 */
public class BaseRequest {
    private String token;//登录令牌
    /**
     * Boxed, so an unset card id stays null rather than 0.
     */
    private Long cardId;//卡ID
    private String cardNo;//卡号

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
