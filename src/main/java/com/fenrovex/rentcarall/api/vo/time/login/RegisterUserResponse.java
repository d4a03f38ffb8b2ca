/*
 * Response to a successful registration, carrying the login token, the card ID and the user
 * record, the same three fields the login check response holds.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.CardInfoItem;
import com.google.gson.annotations.SerializedName;

/**
 * 注册用户，返回当前用户信息
 */
public class RegisterUserResponse extends BaseResponse {
    private String token;//登录令牌
    private Long cardId;//卡ID
    /**
     * Maps the JSON key "user" exactly as CheckLoginResponse does, so a single CardInfoItem shape
     * serves both responses.
     */
    @SerializedName("user")
    private CardInfoItem cardInfoItem;//当前用户信息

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

    public CardInfoItem getCardInfoItem() {
        return cardInfoItem;
    }

    public void setCardInfoItem(CardInfoItem cardInfoItem) {
        this.cardInfoItem = cardInfoItem;
    }
}
