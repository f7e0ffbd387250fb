/*
 * Reply whose data is a list of untyped objects, so each element needs a cast or conversion before
 * its fields can be read.
 */
package cn.obvolio.samplingclient.model;

import java.util.List;

public class GetSampleInfoByNumberModel {
    private int code;
    private List<Object> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
