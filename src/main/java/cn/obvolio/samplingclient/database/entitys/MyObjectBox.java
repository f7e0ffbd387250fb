/*
 * Builds the binary schema for the two stored entity types and hands it to a BoxStoreBuilder,
 * registering each entity's EntityInfo so the store can find its properties and cursor factory.
 * builder() calls getModel(), which records the highest entity, index and relation ids and then
 * runs one builder method per entity. Each of those methods declares the entity's id and uid, its
 * highest property id, and every property with a type code and id. The numeric ids here must stay
 * equal to the ones in SamplingModel_, TestModel_ and the two cursors.
 */
package cn.obvolio.samplingclient.database.entitys;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns a builder that the caller still has to turn into a store; the model bytes are built
     * again on every call.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each registered EntityInfo supplies the id getter and cursor factory the store uses for
        // that entity type.
        builder.entity(SamplingModel_.__INSTANCE);
        builder.entity(TestModel_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The highest entity id in use is 3, paired with SamplingModel's uid; TestModel uses 2.
        modelBuilder.lastEntityId(3, 908828802940093848L);
        // Both are zero, and no entity below declares an index or relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntitySamplingModel(modelBuilder);
        buildEntityTestModel(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntitySamplingModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SamplingModel");
        // Entity id 3 matches SamplingModel_.__ENTITY_ID, and the last property id 37 with its uid
        // is the same pair as the sex property, the highest id declared below.
        entityBuilder.id(3, 908828802940093848L).lastPropertyId(37, 1262449874942692124L);
        entityBuilder.flags(1);
        // The type code follows the Java type in SamplingModel_: 6 for the long xid, 9 for each
        // String, 5 for each int and 1 for each boolean. flags(1) is set only on xid, which
        // SamplingModel_ makes the id property.
        entityBuilder.property("xid", 6).id(1, 7840767072346844868L).flags(1);
        entityBuilder.property("address", 9).id(2, 6436210774220605977L);
        entityBuilder.property("age", 5).id(3, 8993723024385352154L);
        entityBuilder.property("alias", 9).id(4, 2526775672872059706L);
        entityBuilder.property("arriveDistricts", 9).id(5, 3707582035514600574L);
        entityBuilder.property("arriveMode", 9).id(6, 6817403004768642773L);
        entityBuilder.property("currentAddress", 9).id(7, 8974232960986282679L);
        entityBuilder.property("detectionCycle", 5).id(8, 6844358606469064998L);
        entityBuilder.property("floatingPopulation", 1).id(9, 8357935618021210994L);
        entityBuilder.property("giveDetectAgencyId", 5).id(10, 7105754157720499442L);
        entityBuilder.property("idCard", 9).id(11, 1335527258728489949L);
        entityBuilder.property("idCardType", 9).id(12, 1744315363818587689L);
        entityBuilder.property("inFlowTime", 9).id(13, 6550819623025007498L);
        entityBuilder.property("isJw", 1).id(14, 6692425126422132572L);
        entityBuilder.property("isMediumHighRiskArea", 1).id(15, 4926836909763993097L);
        entityBuilder.property("localId", 5).id(16, 3698730525615393763L);
        entityBuilder.property("medicalSampler", 9).id(17, 5696291109054742905L);
        entityBuilder.property("medicalSamplerPhone", 9).id(18, 6352787126961286793L);
        entityBuilder.property("modeCode", 9).id(19, 8118869186568211565L);
        entityBuilder.property("name", 9).id(20, 138030063425330981L);
        entityBuilder.property("nation", 9).id(21, 9034248724844080266L);
        entityBuilder.property("nationality", 9).id(22, 1090031049949055209L);
        entityBuilder.property("number", 9).id(23, 8494659382982084590L);
        entityBuilder.property("originPlace", 9).id(24, 2256321067701332017L);
        entityBuilder.property("personnelLabel", 9).id(25, 3266209073094506430L);
        entityBuilder.property("personnelType", 9).id(26, 8600808599551970265L);
        entityBuilder.property("phone", 9).id(27, 3719103572479026870L);
        entityBuilder.property("profession", 9).id(28, 668577472275576924L);
        entityBuilder.property("sampleArea", 5).id(29, 8323355397805307875L);
        entityBuilder.property("sampleAreaName", 9).id(30, 3261620431944773456L);
        entityBuilder.property("sampleDate", 9).id(31, 4994800198868636476L);
        entityBuilder.property("sampleInfoType", 9).id(32, 6733008264462081960L);
        entityBuilder.property("sampleLocation", 9).id(33, 8159181262850754976L);
        entityBuilder.property("samplePointType", 9).id(34, 321746998879092879L);
        entityBuilder.property("sampleRemark", 9).id(35, 7364053917992118087L);
        entityBuilder.property("sampleType", 9).id(36, 1564548096271511769L);
        entityBuilder.property("sex", 9).id(37, 1262449874942692124L);
        // Ends this entity's definition before getModel moves on to TestModel.
        entityBuilder.entityDone();
    }

    private static void buildEntityTestModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TestModel");
        // TestModel has id 2 and a single property, so its last property id is xid's id 1 with the
        // same uid.
        entityBuilder.id(2, 339361889869472106L).lastPropertyId(1, 60100866112889724L);
        entityBuilder.flags(1);
        entityBuilder.property("xid", 6).id(1, 60100866112889724L).flags(1);
        entityBuilder.entityDone();
    }

}
