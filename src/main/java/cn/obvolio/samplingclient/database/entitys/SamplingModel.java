/*
 * Holds one sample record as an ObjectBox entity: a long id plus person, arrival and sampling
 * fields, each reached through a plain getter and setter that neither checks nor converts its
 * value. Dates and times stay strings, so nothing here parses them, and unset ints read 0,
 * booleans false and strings null.
 */
package cn.obvolio.samplingclient.database.entitys;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A sample kept in the local store until its tube is uploaded. Field names are the property names in
 * SamplingModel_, which ObjectBox uses to fill the fields when reading. The three booleans are public
 * so Kotlin can assign them with property syntax.
 */
@Entity
public class SamplingModel {
    /**
     * ObjectBox keys objects by this long: a value of 0 marks a new object, and a put makes the
     * store assign an id and write it back here, so a second put of the same instance updates that
     * record rather than adding another.
     */
    @Id
    private long xid;
    private String address;
    /**
     * Primitive int, so an unset age reads 0 and cannot be told apart from a real age of zero.
     */
    private int age;
    /**
     * alias and number are both strings, as in GetSampleNumberByReviewerIdModel.DataDTO, so values
     * from that reply pass into these setters unchanged.
     */
    private String alias;
    private String arriveDistricts;
    private String arriveMode;
    private String currentAddress;
    /**
     * Also a primitive int that reads 0 when never set.
     */
    private int detectionCycle;
    /**
     * Primitive booleans default to false, so a record stored without these flags reads back as
     * false, never as unknown.
     */
    public boolean floatingPopulation;
    /**
     * Int-typed like DetectAgencyListAllModel.DataDTO.id and
     * ReviewerDetailsModel.DataDTO.detectAgencyId, so either fits here without conversion.
     */
    private int giveDetectAgencyId;
    /**
     * As a string it keeps leading zeros and any letters exactly as given.
     */
    private String idCard;
    private String idCardType;
    /**
     * A plain string, as is sampleDate; ordering by it follows time only if every value uses one
     * zero-padded layout, since a day written as 9 sorts after 10.
     */
    private String inFlowTime;
    public boolean isJw;
    public boolean isMediumHighRiskArea;
    private int localId;
    private String medicalSampler;
    private String medicalSamplerPhone;
    private String modeCode;
    private String name;
    private String nation;
    private String nationality;
    private String number;
    private String originPlace;
    private String personnelLabel;
    private String personnelType;
    private String phone;
    private String profession;
    /**
     * This int and sampleAreaName are set separately and nothing here keeps them in step, so
     * changing one leaves the other as it was.
     */
    private int sampleArea;
    private String sampleAreaName;
    private String sampleDate;
    private String sampleInfoType;
    /**
     * These site strings, with sampleType and the two medicalSampler fields, share names and
     * String type with ReviewerDetailsModel.DataDTO, so values copy across one-to-one.
     */
    private String sampleLocation;
    private String samplePointType;
    private String sampleRemark;
    private String sampleType;
    private String sex;

    public long getXid() {
        return xid;
    }

    public void setXid(long xid) {
        this.xid = xid;
    }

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
     * No range check: negative or very large ages are stored as given.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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
     * GetOldDataByIdCardModel.DataDTO names this flag isFloatingPopulation with a
     * getIsFloatingPopulation getter, so copying between the two must pair these accessors by
     * hand.
     */
    public boolean isFloatingPopulation() {
        return floatingPopulation;
    }

    public void setFloatingPopulation(boolean floatingPopulation) {
        this.floatingPopulation = floatingPopulation;
    }

    public int getGiveDetectAgencyId() {
        return giveDetectAgencyId;
    }

    public void setGiveDetectAgencyId(int giveDetectAgencyId) {
        this.giveDetectAgencyId = giveDetectAgencyId;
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

    /**
     * Accessor names put is/set before the whole field name isJw, giving isIsJw and setIsJw for
     * Java callers.
     */
    public boolean isIsJw() {
        return isJw;
    }

    public void setIsJw(boolean isJw) {
        this.isJw = isJw;
    }

    /**
     * Same pattern: the getter for isMediumHighRiskArea is isIsMediumHighRiskArea.
     */
    public boolean isIsMediumHighRiskArea() {
        return isMediumHighRiskArea;
    }

    public void setIsMediumHighRiskArea(boolean isMediumHighRiskArea) {
        this.isMediumHighRiskArea = isMediumHighRiskArea;
    }

    public int getLocalId() {
        return localId;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public int getSampleArea() {
        return sampleArea;
    }

    public void setSampleArea(int sampleArea) {
        this.sampleArea = sampleArea;
    }

    public String getSampleAreaName() {
        return sampleAreaName;
    }

    public void setSampleAreaName(String sampleAreaName) {
        this.sampleAreaName = sampleAreaName;
    }

    public String getSampleDate() {
        return sampleDate;
    }

    public void setSampleDate(String sampleDate) {
        this.sampleDate = sampleDate;
    }

    public String getSampleInfoType() {
        return sampleInfoType;
    }

    public void setSampleInfoType(String sampleInfoType) {
        this.sampleInfoType = sampleInfoType;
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

    public String getSampleRemark() {
        return sampleRemark;
    }

    public void setSampleRemark(String sampleRemark) {
        this.sampleRemark = sampleRemark;
    }

    public String getSampleType() {
        return sampleType;
    }

    public void setSampleType(String sampleType) {
        this.sampleType = sampleType;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Stores any string, null included; nothing restricts it to a fixed set of values.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }
}
