/*
 * Writes TestModel objects, which have only the xid id property. put sends a single native collect
 * call and sets the id the store returns back on the object, while Factory creates a cursor for
 * each transaction.
 */
package cn.obvolio.samplingclient.database.entitys;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor to work with {@code TestModel} entities.
 */
public final class TestModelCursor extends Cursor<TestModel> {
  private final static TestModel_.TestModelIdGetter ID_GETTER = TestModel_.__ID_GETTER;



  public TestModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, TestModel_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(TestModel entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(TestModel entity) {
    // One call both opens and completes the put. Every property slot is 0 because there are no
    // other fields to send.
    long __assignedId = collect004000(cursor, entity.getXid(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setXid(__assignedId);
    return __assignedId;
  }
  static final class Factory implements CursorFactory<TestModel> {
    @Override
    public Cursor<TestModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new TestModelCursor(tx, cursor, boxStore);
    }
  }
}
