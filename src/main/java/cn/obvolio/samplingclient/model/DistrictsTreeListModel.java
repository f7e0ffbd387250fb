/*
 * Reply holding a code and two lists of the same node type, data and childList; each node below
 * them nests its own childList, so walking the tree means recursing through getChildList().
 */
package cn.obvolio.samplingclient.model;

import java.util.List;

public class DistrictsTreeListModel {
    private int code;
    private List<DistrictsTreeListChildListModel> data;
    private List<DistrictsTreeListChildListModel> childList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DistrictsTreeListChildListModel> getData() {
        return data;
    }

    public void setData(List<DistrictsTreeListChildListModel> data) {
        this.data = data;
    }

    public List<DistrictsTreeListChildListModel> getChildList() {
        return childList;
    }

    public void setChildList(List<DistrictsTreeListChildListModel> childList) {
        this.childList = childList;
    }
}
