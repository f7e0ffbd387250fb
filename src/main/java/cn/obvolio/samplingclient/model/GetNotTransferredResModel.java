package cn.obvolio.samplingclient.model;

import java.util.List;

/**
 * Reply with a code and a list of entries, each giving an int id, two identifying strings and an
 * int count, plus a boolean flag with accessors isSelect and setSelect.
 */
public class GetNotTransferredResModel {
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

    public static class DataDTO {
        private int id;
        private String alias;//试管条码
        private String number;//采样编号
        /**
         * Int count; reads 0 when absent.
         */
        private int capacity;//样本数量
        /**
         * New entries start false unless the input has a select key, so replacing the list with a
         * fresh reply drops all earlier ticks.
         */
        private boolean select;//本地勾选状态

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getCapacity() {
            return capacity;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
