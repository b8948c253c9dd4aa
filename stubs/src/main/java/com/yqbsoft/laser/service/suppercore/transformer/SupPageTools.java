/* Stand-in for the laser framework's SupPageTools (not available here): the paging figures of a query. */
package com.yqbsoft.laser.service.suppercore.transformer;

public class SupPageTools {

    private int recordCount;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }
}
