/*
 * Generic reply wrapper: code, success and desc describe the outcome, while data carries a payload
 * whose type T the caller picks when parsing. Unset, code reads 0, success false and the others
 * null.
 */
package cn.obvolio.samplingclient.model;

public class BaseResponse<T> {
    private int code;
    private T data;
    private boolean success;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
