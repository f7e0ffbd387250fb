/*
 * Reply carrying a status code and a list of id-and-name entries; the list is null, not empty,
 * when the reply omits it.
 */
package cn.obvolio.samplingclient.model;

import java.util.List;

public class DetectAgencyListAllModel {
    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * The id is a primitive int, so a missing value reads 0.
     */
    public static class DataDTO {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
