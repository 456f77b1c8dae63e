/*
 * Read-only holder for update details: version name, a version code kept as a string, the download
 * address and the change text.
 */
package com.miriria.repast.model;

public class UpdateModel {

    private String updateVerName;
    private String updateVerCode;
    private String downloadUrl;
    private String UpdateContent;

    public String getUpdateVerName() {
        return updateVerName;
    }

    public String getUpdateVerCode() {
        return updateVerCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }
}
