/*
 * Pairs a file name with a URL and a local path; all three are public, set by the only constructor
 * and changeable afterwards.
 */
package basicinfo.model;

public final class FilePoint {


    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public String fileName;
    public String url;
    public String filePath;

    /**
     * Takes name, url and path in that order, which differs from the field declaration order; no
     * argument is checked for null.
     */
    public FilePoint(String fileName, String url, String filePath) {
        this.fileName = fileName;
        this.url = url;
        this.filePath = filePath;
    }
}
