package kd.ebg.receipt.common.model.receipt;

/**
 * Stand-in for the host framework's receipt detail: the receipt JSON, its file name and link.
 */
public class DownloadListDetail {
    private String receiptJson;
    private String fileName;
    private String fileLink;

    public String getReceiptJson() {
        return receiptJson;
    }

    public void setReceiptJson(String receiptJson) {
        this.receiptJson = receiptJson;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }
}
