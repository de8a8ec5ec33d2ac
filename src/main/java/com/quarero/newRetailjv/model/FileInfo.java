/*
 * Plain holder describing one file: its content as a base64 string, the source file name, a mapped
 * name and a path. Each field is read and written through its own accessor with no checks, and
 * each stays null until set.
 */
package com.quarero.newRetailjv.model;

public class FileInfo {
    private String base64;//base64格式的字符串
    private String fileOldName;// 源文件名称
    private String filePjectName;// 映射文件名称

    /**
     * Path that goes with the mapped name; its setter is spelled setfilePjectPath, so callers must
     * use that exact name.
     */
    private String filePjectPath;

    public String getFileOldName() {
        return fileOldName;
    }

    public void setFileOldName(String fileOldName) {
        this.fileOldName = fileOldName;
    }

    public String getFilePjectName() {
        return filePjectName;
    }

    public void setFilePjectName(String filePjectName) {
        this.filePjectName = filePjectName;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getFilePjectPath() {
        return filePjectPath;
    }

    public void setfilePjectPath(String filePjectPath) {
        this.filePjectPath = filePjectPath;
    }
}
