/*
 * Tree node: a name plus child nodes of this same type, so depth is open-ended; a leaf has a null
 * or empty childList.
 */
package cn.obvolio.samplingclient.model;

import java.util.List;

public class DistrictsTreeListChildListModel {
    private String name;
    private List<DistrictsTreeListChildListModel> childList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictsTreeListChildListModel> getChildList() {
        return childList;
    }

    public void setChildList(List<DistrictsTreeListChildListModel> childList) {
        this.childList = childList;
    }
}
