/*
 * Writes SamplingModel objects into the store. put() reads every field of the entity and streams
 * the values to the native cursor in fixed-size batches, then takes back the id the store used and
 * sets it on the object. Property ids are read once from SamplingModel_ into static fields, so
 * they agree with the model that MyObjectBox builds. getId and the nested Factory let the library
 * read an entity's id and create a cursor for a transaction; SamplingModel_ exposes that factory
 * as __CURSOR_FACTORY.
 */
package cn.obvolio.samplingclient.database.entitys;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor to work with {@code SamplingModel} entities.
 */
public final class SamplingModelCursor extends Cursor<SamplingModel> {
  /**
   * This is the same getter instance that SamplingModel_ holds; it reads the id from getXid.
   */
  private final static SamplingModel_.SamplingModelIdGetter ID_GETTER = SamplingModel_.__ID_GETTER;

  /**
   * Each cached id is the second number of the matching Property in SamplingModel_, for example 2
   * for address and 37 for sex. xid has no field here because its value goes to the final collect
   * call as the object id.
   */
  private final static int __ID_address = SamplingModel_.address.id;
  private final static int __ID_age = SamplingModel_.age.id;
  private final static int __ID_alias = SamplingModel_.alias.id;
  private final static int __ID_arriveDistricts = SamplingModel_.arriveDistricts.id;
  private final static int __ID_arriveMode = SamplingModel_.arriveMode.id;
  private final static int __ID_currentAddress = SamplingModel_.currentAddress.id;
  private final static int __ID_detectionCycle = SamplingModel_.detectionCycle.id;
  private final static int __ID_floatingPopulation = SamplingModel_.floatingPopulation.id;
  private final static int __ID_giveDetectAgencyId = SamplingModel_.giveDetectAgencyId.id;
  private final static int __ID_idCard = SamplingModel_.idCard.id;
  private final static int __ID_idCardType = SamplingModel_.idCardType.id;
  private final static int __ID_inFlowTime = SamplingModel_.inFlowTime.id;
  private final static int __ID_isJw = SamplingModel_.isJw.id;
  private final static int __ID_isMediumHighRiskArea = SamplingModel_.isMediumHighRiskArea.id;
  private final static int __ID_localId = SamplingModel_.localId.id;
  private final static int __ID_medicalSampler = SamplingModel_.medicalSampler.id;
  private final static int __ID_medicalSamplerPhone = SamplingModel_.medicalSamplerPhone.id;
  private final static int __ID_modeCode = SamplingModel_.modeCode.id;
  private final static int __ID_name = SamplingModel_.name.id;
  private final static int __ID_nation = SamplingModel_.nation.id;
  private final static int __ID_nationality = SamplingModel_.nationality.id;
  private final static int __ID_number = SamplingModel_.number.id;
  private final static int __ID_originPlace = SamplingModel_.originPlace.id;
  private final static int __ID_personnelLabel = SamplingModel_.personnelLabel.id;
  private final static int __ID_personnelType = SamplingModel_.personnelType.id;
  private final static int __ID_phone = SamplingModel_.phone.id;
  private final static int __ID_profession = SamplingModel_.profession.id;
  private final static int __ID_sampleArea = SamplingModel_.sampleArea.id;
  private final static int __ID_sampleAreaName = SamplingModel_.sampleAreaName.id;
  private final static int __ID_sampleDate = SamplingModel_.sampleDate.id;
  private final static int __ID_sampleInfoType = SamplingModel_.sampleInfoType.id;
  private final static int __ID_sampleLocation = SamplingModel_.sampleLocation.id;
  private final static int __ID_samplePointType = SamplingModel_.samplePointType.id;
  private final static int __ID_sampleRemark = SamplingModel_.sampleRemark.id;
  private final static int __ID_sampleType = SamplingModel_.sampleType.id;
  private final static int __ID_sex = SamplingModel_.sex.id;

  /**
   * Factory.createCursor passes the transaction and native cursor handle through unchanged.
   * SamplingModel_.__INSTANCE supplies the entity metadata.
   */
  public SamplingModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, SamplingModel_.__INSTANCE, boxStore);
  }

  /**
   * Delegates to SamplingModelIdGetter, so the result is the object's current xid.
   */
  @Override
  public long getId(SamplingModel entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Sends the 36 non-id fields in nine calls: 28 Strings in seven groups of four through
   * collect400000, then 5 ints and 3 booleans in two groups of four through collect004000. The
   * first call carries PUT_FLAG_FIRST and the last carries PUT_FLAG_COMPLETE together with the
   * object's xid, so the calls must keep this order.
   */
  @Override
  public long put(SamplingModel entity) {
    String address = entity.getAddress();
    // A null String is sent with property id 0 instead of its own id, so no value is written for
    // that property. For example, a null address sends 0 and null, while "x" sends 2 and "x". The
    // same pattern repeats for every String below.
    int __id2 = address != null ? __ID_address : 0;
    String alias = entity.getAlias();
    int __id4 = alias != null ? __ID_alias : 0;
    String arriveDistricts = entity.getArriveDistricts();
    int __id5 = arriveDistricts != null ? __ID_arriveDistricts : 0;
    String arriveMode = entity.getArriveMode();
    int __id6 = arriveMode != null ? __ID_arriveMode : 0;
    // The first batch opens the put with PUT_FLAG_FIRST, and its object id argument is 0.
    collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, address, __id4, alias, __id5, arriveDistricts, __id6, arriveMode);
    String currentAddress = entity.getCurrentAddress();
    int __id7 = currentAddress != null ? __ID_currentAddress : 0;
    String idCard = entity.getIdCard();
    int __id11 = idCard != null ? __ID_idCard : 0;
    String idCardType = entity.getIdCardType();
    int __id12 = idCardType != null ? __ID_idCardType : 0;
    String inFlowTime = entity.getInFlowTime();
    int __id13 = inFlowTime != null ? __ID_inFlowTime : 0;
    // The middle batches pass flag 0 and add their values to the put that is still open.
    collect400000(cursor, 0, 0, __id7, currentAddress, __id11, idCard, __id12, idCardType, __id13, inFlowTime);
    String medicalSampler = entity.getMedicalSampler();
    int __id17 = medicalSampler != null ? __ID_medicalSampler : 0;
    String medicalSamplerPhone = entity.getMedicalSamplerPhone();
    int __id18 = medicalSamplerPhone != null ? __ID_medicalSamplerPhone : 0;
    String modeCode = entity.getModeCode();
    int __id19 = modeCode != null ? __ID_modeCode : 0;
    String name = entity.getName();
    int __id20 = name != null ? __ID_name : 0;
    collect400000(cursor, 0, 0, __id17, medicalSampler, __id18, medicalSamplerPhone, __id19, modeCode, __id20, name);
    String nation = entity.getNation();
    int __id21 = nation != null ? __ID_nation : 0;
    String nationality = entity.getNationality();
    int __id22 = nationality != null ? __ID_nationality : 0;
    String number = entity.getNumber();
    int __id23 = number != null ? __ID_number : 0;
    String originPlace = entity.getOriginPlace();
    int __id24 = originPlace != null ? __ID_originPlace : 0;
    collect400000(cursor, 0, 0, __id21, nation, __id22, nationality, __id23, number, __id24, originPlace);
    String personnelLabel = entity.getPersonnelLabel();
    int __id25 = personnelLabel != null ? __ID_personnelLabel : 0;
    String personnelType = entity.getPersonnelType();
    int __id26 = personnelType != null ? __ID_personnelType : 0;
    String phone = entity.getPhone();
    int __id27 = phone != null ? __ID_phone : 0;
    String profession = entity.getProfession();
    int __id28 = profession != null ? __ID_profession : 0;
    collect400000(cursor, 0, 0, __id25, personnelLabel, __id26, personnelType, __id27, phone, __id28, profession);
    String sampleAreaName = entity.getSampleAreaName();
    int __id30 = sampleAreaName != null ? __ID_sampleAreaName : 0;
    String sampleDate = entity.getSampleDate();
    int __id31 = sampleDate != null ? __ID_sampleDate : 0;
    String sampleInfoType = entity.getSampleInfoType();
    int __id32 = sampleInfoType != null ? __ID_sampleInfoType : 0;
    String sampleLocation = entity.getSampleLocation();
    int __id33 = sampleLocation != null ? __ID_sampleLocation : 0;
    collect400000(cursor, 0, 0, __id30, sampleAreaName, __id31, sampleDate, __id32, sampleInfoType, __id33, sampleLocation);
    String samplePointType = entity.getSamplePointType();
    int __id34 = samplePointType != null ? __ID_samplePointType : 0;
    String sampleRemark = entity.getSampleRemark();
    int __id35 = sampleRemark != null ? __ID_sampleRemark : 0;
    String sampleType = entity.getSampleType();
    int __id36 = sampleType != null ? __ID_sampleType : 0;
    String sex = entity.getSex();
    int __id37 = sex != null ? __ID_sex : 0;
    collect400000(cursor, 0, 0, __id34, samplePointType, __id35, sampleRemark, __id36, sampleType, __id37, sex);
    // Ints are primitives, so they are always sent with their real ids and need no null check.
    collect004000(cursor, 0, 0, __ID_age, entity.getAge(), __ID_detectionCycle, entity.getDetectionCycle(), __ID_giveDetectAgencyId, entity.getGiveDetectAgencyId(), __ID_localId, entity.getLocalId());
    // In the final batch, booleans are sent as 1 or 0, the object's current xid is passed as its
    // id, and PUT_FLAG_COMPLETE closes the put. The call returns the id the store used.
    long __assignedId = collect004000(cursor, entity.getXid(), PUT_FLAG_COMPLETE, __ID_sampleArea, entity.getSampleArea(), __ID_floatingPopulation, entity.isFloatingPopulation() ? 1 : 0, __ID_isJw, entity.isIsJw() ? 1 : 0, __ID_isMediumHighRiskArea, entity.isIsMediumHighRiskArea() ? 1 : 0);
    // Writing the id back lets the caller see the id under which the object was stored. A later
    // put of the same object then passes that id.
    entity.setXid(__assignedId);
    return __assignedId;
  }
  /**
   * A single instance is held as SamplingModel_.__CURSOR_FACTORY, and each call builds a new
   * cursor bound to the given transaction.
   */
  static final class Factory implements CursorFactory<SamplingModel> {
    @Override
    public Cursor<SamplingModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new SamplingModelCursor(tx, cursor, boxStore);
    }
  }
}
