/*
 * Reply for a lookup of earlier personal details: code and message report the outcome, and data,
 * null when nothing came back, holds one person's record. The record's fields match
 * SamplingModel's person fields by name and type, so one can fill the other setter by setter,
 * except for the floating-population flag, whose name differs.
 */
package cn.obvolio.samplingclient.model;

public class GetOldDataByIdCardModel {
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

    /**
     * Every String here is null, and age and detectionCycle are 0, when the reply leaves them out,
     * so copying without checks overwrites stored values with these defaults.
     */
    public static class DataDTO {
        private String address;
        /**
         * Primitive int: 0 means either absent or zero.
         */
        private int age;
        private String arriveDistricts;
        private String arriveMode;
        private String currentAddress;
        private int detectionCycle;
        /**
         * Named with an is prefix, unlike SamplingModel.floatingPopulation, so a parser matching
         * by field name expects the key isFloatingPopulation here.
         */
        private boolean isFloatingPopulation;
        /**
         * The identity number stays a string, keeping leading zeros and letters, and matches the
         * type of SamplingModel.idCard.
         */
        private String idCard;
        private String idCardType;
        /**
         * Times stay as unparsed strings, as in SamplingModel, so they pass through with no format
         * change.
         */
        private String inFlowTime;
        private String modeCode;
        private String name;
        private String nation;
        private String nationality;
        private String originPlace;
        /**
         * personnelLabel and personnelType are plain strings here and in SamplingModel, so values
         * pass across unchanged.
         */
        private String personnelLabel;
        private String personnelType;
        private String phone;
        private String profession;
        private String sex;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getAge() {
            return age;
        }

        /**
         * No range check; any int is stored.
         */
        public void setAge(int age) {
            this.age = age;
        }

        public String getArriveDistricts() {
            return arriveDistricts;
        }

        public void setArriveDistricts(String arriveDistricts) {
            this.arriveDistricts = arriveDistricts;
        }

        public String getArriveMode() {
            return arriveMode;
        }

        public void setArriveMode(String arriveMode) {
            this.arriveMode = arriveMode;
        }

        public String getCurrentAddress() {
            return currentAddress;
        }

        public void setCurrentAddress(String currentAddress) {
            this.currentAddress = currentAddress;
        }

        public int getDetectionCycle() {
            return detectionCycle;
        }

        public void setDetectionCycle(int detectionCycle) {
            this.detectionCycle = detectionCycle;
        }

        /**
         * Kotlin maps this get/set pair to a property named isFloatingPopulation, while
         * SamplingModel exposes a public field named floatingPopulation.
         */
        public boolean getIsFloatingPopulation() {
            return isFloatingPopulation;
        }

        public void setIsFloatingPopulation(boolean isFloatingPopulation) {
            this.isFloatingPopulation = isFloatingPopulation;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getIdCardType() {
            return idCardType;
        }

        public void setIdCardType(String idCardType) {
            this.idCardType = idCardType;
        }

        public String getInFlowTime() {
            return inFlowTime;
        }

        public void setInFlowTime(String inFlowTime) {
            this.inFlowTime = inFlowTime;
        }

        public String getModeCode() {
            return modeCode;
        }

        public void setModeCode(String modeCode) {
            this.modeCode = modeCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public String getOriginPlace() {
            return originPlace;
        }

        public void setOriginPlace(String originPlace) {
            this.originPlace = originPlace;
        }

        public String getPersonnelLabel() {
            return personnelLabel;
        }

        public void setPersonnelLabel(String personnelLabel) {
            this.personnelLabel = personnelLabel;
        }

        public String getPersonnelType() {
            return personnelType;
        }

        public void setPersonnelType(String personnelType) {
            this.personnelType = personnelType;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getSex() {
            return sex;
        }

        /**
         * Like every setter here it just assigns the reference, so a null argument clears the
         * field.
         */
        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
