/*
 * Reply for one newest-version record: code and message give the outcome, and data holds the
 * version number, its name, an update-time string and a download address.
 */
package cn.obvolio.samplingclient.model;

public class GetNewstOneModel {
    private int code;
    private DataDTO data;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataDTO {
        /**
         * As a float, 1.10 reads back as 1.1 and ranks below 1.2, and an absent version reads 0.0,
         * lower than every positive version.
         */
        private float version;//版本编号
        private String name;//版本名称
        private String updateTime;//更新时间
        private String url;//下载地址

        public float getVersion() {
            return version;
        }

        public void setVersion(float version) {
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
