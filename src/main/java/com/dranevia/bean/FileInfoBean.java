/*
 * Six string fields read through getters; the class never assigns them itself, so each stays null
 * unless whatever builds the object sets it.
 */
package com.dranevia.bean;

/** A course file the JS side asks to download. */
public class FileInfoBean {
    private String fileUrl;
    private String className;
    private String fileType;
    private String secFileName;
    private String fileName;
    private String courseId;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getClassName() {
        return className;
    }

    public String getFileType() {
        return fileType;
    }

    public String getSecFileName() {
        return secFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCourseId() {
        return courseId;
    }
}
