/* Stand-in for the laser framework's SupQueryResult (not available here): one page of a query with its total. */
package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.List;

public class SupQueryResult<T> {

    private List<T> list;

    private List<T> rows;

    private long total;

    private SupPageTools pageTools = new SupPageTools();

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public SupPageTools getPageTools() {
        return pageTools;
    }

    public void setPageTools(SupPageTools pageTools) {
        this.pageTools = pageTools;
    }
}
