/*
 * Carries one file between layers as a serializable bean: its name, owner, type, sort, tenant,
 * root path and URL as strings, plus the raw content bytes. Nothing is checked or derived, and
 * each getter returns exactly what its setter last stored, or null before any set.
 */
package cn.com.qj.bff.common.bean;

public class FmFileDomainBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;

    private String fileOwner;

    private String fileType;

    /**
     * The content array is stored and returned by reference, so a caller that changes the array
     * after setFileContext or getFileContext also changes the bean's content.
     */
    private byte[] fileContext;

    private String fileSort;

    private String tenantCode;

    private String rootPath;

    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileOwner() {
        return fileOwner;
    }

    public void setFileOwner(String fileOwner) {
        this.fileOwner = fileOwner;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public byte[] getFileContext() {
        return fileContext;
    }

    public void setFileContext(byte[] fileContext) {
        this.fileContext = fileContext;
    }

    public String getFileSort() {
        return fileSort;
    }

    public void setFileSort(String fileSort) {
        this.fileSort = fileSort;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
