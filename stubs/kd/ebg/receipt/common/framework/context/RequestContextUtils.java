package kd.ebg.receipt.common.framework.context;

/**
 * Stand-in for the host framework's receipt context: whether receipts are kept as files, from the
 * setting ebg.receipt.fileFormat (true unless set otherwise).
 */
public class RequestContextUtils {
    public static boolean receiptFormatIsFile() {
        return Boolean.parseBoolean(System.getProperty("ebg.receipt.fileFormat", "true"));
    }
}
