/*
 * Login reply: code and message report the outcome, and data is a single string, null when the
 * reply omits it.
 */
package cn.obvolio.samplingclient.model;

public class LoginModel {
    private int code;
    private String data;//token
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
