/*
 * ObjectBox entity holding only its store-assigned long id, with a getter and setter for it.
 */
package cn.obvolio.samplingclient.database.entitys;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class TestModel {
    @Id
    private long xid;

    public long getXid() {
        return xid;
    }

    public void setXid(long xid) {
        this.xid = xid;
    }
}
