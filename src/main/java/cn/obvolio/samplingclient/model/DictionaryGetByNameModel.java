/*
 * Reply nesting two levels before its entries: data holds itemList, and each item pairs an int id
 * with a string value. Reading an entry means passing through getData() and getItemList(), either
 * of which is null when the reply lacks that level.
 */
package cn.obvolio.samplingclient.model;

import java.util.List;

public class DictionaryGetByNameModel {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<ItemListDTO> itemList;

        public List<ItemListDTO> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListDTO> itemList) {
            this.itemList = itemList;
        }

        /**
         * The value is the text; the id reads 0 when absent.
         */
        public static class ItemListDTO {
            private int id;
            private String value;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
