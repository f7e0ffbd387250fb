/*
 * Reply with a code and one data object holding a sampling number and a tube code, both strings
 * matching SamplingModel's number and alias fields by name and type.
 */
package cn.obvolio.samplingclient.model;

public class GetSampleNumberByReviewerIdModel {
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

    /**
     * Null when the reply has no data key.
     */
    public static class DataDTO {
        private String number;//采样编号
        private String alias;//试管编号

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}
