/*
 * Describes the SamplingModel entity to the store: its names, its numeric entity id, every
 * property with its position, id and Java type, the id property, the id getter and the cursor
 * factory. All of it lives in static constants that the EntityInfo methods return unchanged. A
 * single shared __INSTANCE is what MyObjectBox registers and what each Property points back to.
 * The Property constants can also name fields in queries, and SamplingModelCursor reads their ids
 * to tag the values it writes.
 */
package cn.obvolio.samplingclient.database.entitys;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SamplingModel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SamplingModel_ implements EntityInfo<SamplingModel> {

    /**
     * Equals the entity name given to the model builder in MyObjectBox.
     */
    public static final String __DB_NAME = "SamplingModel";

    /**
     * Must equal the id that MyObjectBox gives SamplingModel, which is also 3.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "SamplingModel";

    public static final Class<SamplingModel> __ENTITY_CLASS = SamplingModel.class;

    /**
     * Returned by getCursorFactory; it creates a SamplingModelCursor for each transaction that
     * asks for one.
     */
    public static final CursorFactory<SamplingModel> __CURSOR_FACTORY = new SamplingModelCursor.Factory();

    /**
     * Package-private so that SamplingModelCursor can reuse the same getter.
     */
    static final SamplingModelIdGetter __ID_GETTER = new SamplingModelIdGetter();

    /**
     * Must be initialised before the Property fields below, because static fields initialise in
     * textual order and each Property receives __INSTANCE. If it were moved below them, they would
     * get null.
     */
    public static final SamplingModel_ __INSTANCE = new SamplingModel_();

    /**
     * The arguments are the position in __ALL_PROPERTIES, the property id, the Java type and the
     * name. The extra true and the db name, together with __ID_PROPERTY, mark xid as the id
     * property.
     */
    public static final Property<SamplingModel> xid = new Property<>(__INSTANCE, 0, 1, long.class, "xid", true, "xid");

    /**
     * Each property id is its position plus one. For example, address sits at position 1 with id
     * 2, and that same id appears in MyObjectBox and in SamplingModelCursor's __ID_address.
     */
    public static final Property<SamplingModel> address = new Property<>(__INSTANCE, 1, 2, String.class, "address");

    public static final Property<SamplingModel> age = new Property<>(__INSTANCE, 2, 3, int.class, "age");

    public static final Property<SamplingModel> alias = new Property<>(__INSTANCE, 3, 4, String.class, "alias");

    public static final Property<SamplingModel> arriveDistricts = new Property<>(__INSTANCE, 4, 5, String.class, "arriveDistricts");

    public static final Property<SamplingModel> arriveMode = new Property<>(__INSTANCE, 5, 6, String.class, "arriveMode");

    public static final Property<SamplingModel> currentAddress = new Property<>(__INSTANCE, 6, 7, String.class, "currentAddress");

    public static final Property<SamplingModel> detectionCycle = new Property<>(__INSTANCE, 7, 8, int.class, "detectionCycle");

    public static final Property<SamplingModel> floatingPopulation = new Property<>(__INSTANCE, 8, 9, boolean.class, "floatingPopulation");

    public static final Property<SamplingModel> giveDetectAgencyId = new Property<>(__INSTANCE, 9, 10, int.class, "giveDetectAgencyId");

    public static final Property<SamplingModel> idCard = new Property<>(__INSTANCE, 10, 11, String.class, "idCard");

    public static final Property<SamplingModel> idCardType = new Property<>(__INSTANCE, 11, 12, String.class, "idCardType");

    public static final Property<SamplingModel> inFlowTime = new Property<>(__INSTANCE, 12, 13, String.class, "inFlowTime");

    public static final Property<SamplingModel> isJw = new Property<>(__INSTANCE, 13, 14, boolean.class, "isJw");

    public static final Property<SamplingModel> isMediumHighRiskArea = new Property<>(__INSTANCE, 14, 15, boolean.class, "isMediumHighRiskArea");

    public static final Property<SamplingModel> localId = new Property<>(__INSTANCE, 15, 16, int.class, "localId");

    public static final Property<SamplingModel> medicalSampler = new Property<>(__INSTANCE, 16, 17, String.class, "medicalSampler");

    public static final Property<SamplingModel> medicalSamplerPhone = new Property<>(__INSTANCE, 17, 18, String.class, "medicalSamplerPhone");

    public static final Property<SamplingModel> modeCode = new Property<>(__INSTANCE, 18, 19, String.class, "modeCode");

    public static final Property<SamplingModel> name = new Property<>(__INSTANCE, 19, 20, String.class, "name");

    public static final Property<SamplingModel> nation = new Property<>(__INSTANCE, 20, 21, String.class, "nation");

    public static final Property<SamplingModel> nationality = new Property<>(__INSTANCE, 21, 22, String.class, "nationality");

    public static final Property<SamplingModel> number = new Property<>(__INSTANCE, 22, 23, String.class, "number");

    public static final Property<SamplingModel> originPlace = new Property<>(__INSTANCE, 23, 24, String.class, "originPlace");

    public static final Property<SamplingModel> personnelLabel = new Property<>(__INSTANCE, 24, 25, String.class, "personnelLabel");

    public static final Property<SamplingModel> personnelType = new Property<>(__INSTANCE, 25, 26, String.class, "personnelType");

    public static final Property<SamplingModel> phone = new Property<>(__INSTANCE, 26, 27, String.class, "phone");

    public static final Property<SamplingModel> profession = new Property<>(__INSTANCE, 27, 28, String.class, "profession");

    /**
     * sampleArea is an int even though it sits among Strings, so the cursor sends it with the
     * numeric values rather than in the String batches.
     */
    public static final Property<SamplingModel> sampleArea = new Property<>(__INSTANCE, 28, 29, int.class, "sampleArea");

    public static final Property<SamplingModel> sampleAreaName = new Property<>(__INSTANCE, 29, 30, String.class, "sampleAreaName");

    public static final Property<SamplingModel> sampleDate = new Property<>(__INSTANCE, 30, 31, String.class, "sampleDate");

    public static final Property<SamplingModel> sampleInfoType = new Property<>(__INSTANCE, 31, 32, String.class, "sampleInfoType");

    public static final Property<SamplingModel> sampleLocation = new Property<>(__INSTANCE, 32, 33, String.class, "sampleLocation");

    public static final Property<SamplingModel> samplePointType = new Property<>(__INSTANCE, 33, 34, String.class, "samplePointType");

    public static final Property<SamplingModel> sampleRemark = new Property<>(__INSTANCE, 34, 35, String.class, "sampleRemark");

    public static final Property<SamplingModel> sampleType = new Property<>(__INSTANCE, 35, 36, String.class, "sampleType");

    public static final Property<SamplingModel> sex = new Property<>(__INSTANCE, 36, 37, String.class, "sex");

    /**
     * The order must follow each Property's first constructor number, from xid at 0 to sex at 36,
     * for 37 entries in all. getAllProperties returns this array itself, so every caller shares
     * the same array.
     */
    public static final Property<SamplingModel>[] __ALL_PROPERTIES = new Property[]{
            xid,
            address,
            age,
            alias,
            arriveDistricts,
            arriveMode,
            currentAddress,
            detectionCycle,
            floatingPopulation,
            giveDetectAgencyId,
            idCard,
            idCardType,
            inFlowTime,
            isJw,
            isMediumHighRiskArea,
            localId,
            medicalSampler,
            medicalSamplerPhone,
            modeCode,
            name,
            nation,
            nationality,
            number,
            originPlace,
            personnelLabel,
            personnelType,
            phone,
            profession,
            sampleArea,
            sampleAreaName,
            sampleDate,
            sampleInfoType,
            sampleLocation,
            samplePointType,
            sampleRemark,
            sampleType,
            sex
    };

    /**
     * Must come after xid is initialised, or it would be null.
     */
    public static final Property<SamplingModel> __ID_PROPERTY = xid;

    /**
     * Each EntityInfo method below returns one of the constants above, so the answers do not
     * change at run time.
     */
    @Override
    public Class<SamplingModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SamplingModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SamplingModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SamplingModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SamplingModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from getXid; it serves both getIdGetter and SamplingModelCursor.getId.
     */
    static final class SamplingModelIdGetter implements IdGetter<SamplingModel> {
        @Override
        public long getId(SamplingModel object) {
            return object.getXid();
        }
    }

}
