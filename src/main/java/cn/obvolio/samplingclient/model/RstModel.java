/*
 * Generic reply with a code, a message and an untyped data object, so the caller must check and
 * cast data itself before use.
 */
package cn.obvolio.samplingclient.model;

public class RstModel {
    private int code;
    private Object data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
