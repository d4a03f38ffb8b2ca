/*
 * Gson-mapped result of the login check, carrying the login and group tokens, the card ID, the
 * user's card record, a GcUser record and a group flag. The fields have plain accessors with no
 * checks, so any key missing from the JSON leaves its field null.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.GcUser;
import com.fenrovex.rentcarall.api.vo.time.mess.CardInfoItem;
import com.google.gson.annotations.SerializedName;

/**
 * 登录验证，返回当前用户信息
 */
public class CheckLoginResponse extends BaseResponse {
    private String token;//登录令牌
    private String gcToken;//集团令牌
    private Long cardId;//卡ID
    /**
     * Gson fills cardInfoItem from the JSON key "user", not from the field name, so renaming the
     * field keeps the mapping but editing this annotation breaks it.
     */
    @SerializedName("user")
    private CardInfoItem cardInfoItem;//当前用户信息
    private GcUser gcUser;//团车用户信息
    /**
     * A Long rather than a boolean, so callers compare its numeric value and must allow for null.
     */
    private Long isGroup;//是否团车用户

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGcToken() {
        return gcToken;
    }

    public void setGcToken(String gcToken) {
        this.gcToken = gcToken;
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

    public GcUser getGcUser() {
        return gcUser;
    }

    public void setGcUser(GcUser gcUser) {
        this.gcUser = gcUser;
    }

    public Long getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Long isGroup) {
        this.isGroup = isGroup;
    }
}
