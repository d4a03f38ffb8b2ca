/*
 * Carries the status code and error message common to replies: a new instance starts in the
 * generic error state with its message, and iniStatus sets a status together with the message that
 * belongs to it.
 */
package com.fenrovex.rentcarall.api.vo;

public class BaseResponse {
	
	/** 正常 */
	public static final int STATUS_SUCCESS = 0;
	/** 错误 */
	public static final int STATUS_ERROR = -1;
	/** 用户身份校验错误 */
	public static final int STATUS_ERROR_LOGIN = -2;

	/**
	 * Starts at STATUS_ERROR, so a reply whose status is never set reads as a failure rather than
	 * a success.
	 */
	private int status = STATUS_ERROR;
	private String error;

	public BaseResponse() {
		this.setError("请求错误");
	}

	@Override
	public String toString() {
		return "status=" + status + ";error=" + error;
	}
	
	/**
	 * Maps the code to its message: 0 clears the error to an empty string, -1 and -2 each get
	 * their own text, and any other code, such as 5, stores 5 as the status with a generic
	 * fallback message.
	 */
	public static void iniStatus(BaseResponse baseResponse,int statu ) {
		if(baseResponse==null)
			baseResponse = new BaseResponse();
		baseResponse.setStatus(statu);
		if (statu == BaseResponse.STATUS_SUCCESS)
			baseResponse.setError("");
		else if (statu == BaseResponse.STATUS_ERROR)
			baseResponse.setError("请求错误");
		else if (statu == BaseResponse.STATUS_ERROR_LOGIN)
			baseResponse.setError("用户身份校验错误");
		else
			baseResponse.setError("请求异常");
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
