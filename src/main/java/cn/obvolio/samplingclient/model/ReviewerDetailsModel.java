/*
 * Reply with a code and one details object holding an account, its supervising body, sampling site
 * fields, a detection agency by id and name, a sample type, a per-tube head count, sampler
 * contact, and two optional integer settings.
 */
package cn.obvolio.samplingclient.model;

public class ReviewerDetailsModel {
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
     * Several names here (sampleAreaName, sampleLocation, samplePointType, sampleType,
     * medicalSampler, medicalSamplerPhone) match SamplingModel fields of the same String type, so
     * they copy across one-to-one.
     */
    public static class DataDTO {
        private String userName;//账户
        private String phone;//手机号码
        private String name;//姓名
        private String superviseName;//所属监管主体
        private String sampleAreaName;//采样区划
        private String sampleLocation;//采集地点
        private String samplePointType;//采集点类型
        /**
         * Its int type matches SamplingModel.giveDetectAgencyId and
         * DetectAgencyListAllModel.DataDTO.id, so the agency can be found in that list by id; it
         * reads 0 when absent.
         */
        private int detectAgencyId;//送检机构id
        private String detectAgencyName;//送检机构
        private String sampleType;//样本种类
        /**
         * Primitive int, so an absent value reads 0, not null.
         */
        private int num;//试管规格(每管人数)
        private String medicalSampler;//采样人
        private String medicalSamplerPhone;//采样人电话
        /**
         * Boxed Integer, so it stays null when absent; unboxing it to int, as happens when Kotlin
         * uses it as a non-null Int, throws NullPointerException in that case.
         */
        private Integer fixedSampleType;
        /**
         * Also nullable: in Kotlin, isFastDetect == 1 on the Int? value yields false for null,
         * whereas Java's getIsFastDetect() == 1 unboxes and throws.
         */
        private Integer isFastDetect;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSuperviseName() {
            return superviseName;
        }

        public void setSuperviseName(String superviseName) {
            this.superviseName = superviseName;
        }

        public String getSampleAreaName() {
            return sampleAreaName;
        }

        public void setSampleAreaName(String sampleAreaName) {
            this.sampleAreaName = sampleAreaName;
        }

        public String getSampleLocation() {
            return sampleLocation;
        }

        public void setSampleLocation(String sampleLocation) {
            this.sampleLocation = sampleLocation;
        }

        public String getSamplePointType() {
            return samplePointType;
        }

        public void setSamplePointType(String samplePointType) {
            this.samplePointType = samplePointType;
        }

        public int getDetectAgencyId() {
            return detectAgencyId;
        }

        public void setDetectAgencyId(int detectAgencyId) {
            this.detectAgencyId = detectAgencyId;
        }

        public String getDetectAgencyName() {
            return detectAgencyName;
        }

        public void setDetectAgencyName(String detectAgencyName) {
            this.detectAgencyName = detectAgencyName;
        }

        public String getSampleType() {
            return sampleType;
        }

        public void setSampleType(String sampleType) {
            this.sampleType = sampleType;
        }

        public int getNum() {
            return num;
        }

        /**
         * No range check; zero or negative values are stored as given.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public String getMedicalSampler() {
            return medicalSampler;
        }

        public void setMedicalSampler(String medicalSampler) {
            this.medicalSampler = medicalSampler;
        }

        public String getMedicalSamplerPhone() {
            return medicalSamplerPhone;
        }

        public void setMedicalSamplerPhone(String medicalSamplerPhone) {
            this.medicalSamplerPhone = medicalSamplerPhone;
        }

        /**
         * Returns the boxed value as is, null included.
         */
        public Integer getFixedSampleType() {
            return fixedSampleType;
        }

        public void setFixedSampleType(Integer fixedSampleType) {
            this.fixedSampleType = fixedSampleType;
        }

        public Integer getIsFastDetect() {
            return isFastDetect;
        }

        public void setIsFastDetect(Integer isFastDetect) {
            this.isFastDetect = isFastDetect;
        }
    }
}
