/*
 * Reply for one page of sample records: data wraps a content list whose entries hold a record's
 * ids, person details, sampling details and a status code. Unlike most replies here it declares no
 * code field, so only data and content being null or empty tell a caller that nothing came back.
 */
package cn.obvolio.samplingclient.model;

import java.io.Serializable;
import java.util.List;

public class SamplePageListModel {
    private DataDTO data;

    /**
     * Null when the reply has no data, so reaching content needs two null checks.
     */
    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Content is null, not empty, when the reply omits it, so a size check on it needs a null test
     * first.
     */
    public static class DataDTO {
        private List<ContentDTO> content;

        public List<ContentDTO> getContent() {
            return content;
        }

        public void setContent(List<ContentDTO> content) {
            this.content = content;
        }

        /**
         * Being Serializable lets a single entry travel through putExtra or a Bundle on its own;
         * this works because every field is an int or a String and the class is static, so no
         * outer instance is captured.
         */
        public static class ContentDTO implements Serializable {
            /**
             * Primitive int, reading 0 when the entry lacks it.
             */
            private int id;
            private String number;//采样编号
            private String alias;//试管编号
            private String name;
            /**
             * These two strings mirror SamplingModel's fields of the same names.
             */
            private String idCardType;
            private String nationality;
            /**
             * Kept as a string, as in SamplingModel and GetOldDataByIdCardModel, so the value
             * carries over unchanged.
             */
            private String idCard;
            private String currentAddress;
            private String phone;
            private String sampleType;
            private String personnelType;
            private String personnelLabel;
            /**
             * Primitive int, reading 0 when absent.
             */
            private int detectionCycle;
            /**
             * A plain string; no date parsing or ordering is done on it here.
             */
            private String sampleDate;
            private String sampleAreaName;
            private String samplePointType;
            private String medicalSampler;
            private String medicalSamplerPhone;
            /**
             * samplerName sits beside medicalSampler; SamplingModel has only the latter, so this
             * one has no matching local field.
             */
            private String samplerName;
            private String sampleLocation;
            private String sampleRemark;
            /**
             * Values other than the four listed still fit in the int and pass through unchanged,
             * and an absent status reads 0, which falls on the first listed state.
             */
            private int status;//0未转运 1转运中 2已接收 3已发布

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIdCardType() {
                return idCardType;
            }

            public void setIdCardType(String idCardType) {
                this.idCardType = idCardType;
            }

            public String getNationality() {
                return nationality;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getCurrentAddress() {
                return currentAddress;
            }

            public void setCurrentAddress(String currentAddress) {
                this.currentAddress = currentAddress;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getSampleType() {
                return sampleType;
            }

            public void setSampleType(String sampleType) {
                this.sampleType = sampleType;
            }

            public String getPersonnelType() {
                return personnelType;
            }

            public void setPersonnelType(String personnelType) {
                this.personnelType = personnelType;
            }

            public String getPersonnelLabel() {
                return personnelLabel;
            }

            public void setPersonnelLabel(String personnelLabel) {
                this.personnelLabel = personnelLabel;
            }

            public int getDetectionCycle() {
                return detectionCycle;
            }

            public void setDetectionCycle(int detectionCycle) {
                this.detectionCycle = detectionCycle;
            }

            public String getSampleDate() {
                return sampleDate;
            }

            public void setSampleDate(String sampleDate) {
                this.sampleDate = sampleDate;
            }

            public String getSampleAreaName() {
                return sampleAreaName;
            }

            public void setSampleAreaName(String sampleAreaName) {
                this.sampleAreaName = sampleAreaName;
            }

            public String getSamplePointType() {
                return samplePointType;
            }

            public void setSamplePointType(String samplePointType) {
                this.samplePointType = samplePointType;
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

            public String getSamplerName() {
                return samplerName;
            }

            public void setSamplerName(String samplerName) {
                this.samplerName = samplerName;
            }

            public String getSampleLocation() {
                return sampleLocation;
            }

            public void setSampleLocation(String sampleLocation) {
                this.sampleLocation = sampleLocation;
            }

            /**
             * Null when absent, like every String field here.
             */
            public String getSampleRemark() {
                return sampleRemark;
            }

            public void setSampleRemark(String sampleRemark) {
                this.sampleRemark = sampleRemark;
            }

            /**
             * Returns the raw int, with no mapping to the states named on the field.
             */
            public int getStatus() {
                return status;
            }

            /**
             * Accepts any int; nothing here limits it to 0..3.
             */
            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
