/*
 * Describes the TestModel entity to the store through static constants that the EntityInfo methods
 * return unchanged. Its one property, xid, is also its id property, and __INSTANCE is what
 * MyObjectBox registers.
 */
package cn.obvolio.samplingclient.database.entitys;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TestModel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TestModel_ implements EntityInfo<TestModel> {

    public static final String __DB_NAME = "TestModel";

    /**
     * Must equal the id 2 that MyObjectBox gives TestModel.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "TestModel";

    public static final Class<TestModel> __ENTITY_CLASS = TestModel.class;

    public static final CursorFactory<TestModel> __CURSOR_FACTORY = new TestModelCursor.Factory();

    static final TestModelIdGetter __ID_GETTER = new TestModelIdGetter();

    /**
     * Declared before xid because the Property constructor receives __INSTANCE and static fields
     * initialise in order.
     */
    public static final TestModel_ __INSTANCE = new TestModel_();

    /**
     * Position 0 and property id 1 match the property declared for TestModel in MyObjectBox. The
     * true flag and the db name mark it as the id.
     */
    public static final Property<TestModel> xid = new Property<>(__INSTANCE, 0, 1, long.class, "xid", true, "xid");

    public static final Property<TestModel>[] __ALL_PROPERTIES = new Property[]{
            xid
    };

    /**
     * Must follow xid, or it would be null.
     */
    public static final Property<TestModel> __ID_PROPERTY = xid;

    @Override
    public Class<TestModel> getEntityClass() {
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
    public Property<TestModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TestModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TestModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TestModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns getXid and is used by TestModelCursor.getId.
     */
    static final class TestModelIdGetter implements IdGetter<TestModel> {
        @Override
        public long getId(TestModel object) {
            return object.getXid();
        }
    }

}
