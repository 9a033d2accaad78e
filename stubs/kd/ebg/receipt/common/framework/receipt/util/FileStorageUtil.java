package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;
import java.nio.file.Paths;

/**
 * Stand-in for the host framework's file storage: the backup folder of an account and a day,
 * under the base folder of the setting ebg.receipt.bakPath (target/receipt-bak by default),
 * created when missing.
 */
public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        File folder = Paths.get(System.getProperty("ebg.receipt.bakPath", "target/receipt-bak"), bankVersionId,
                accNo, date).toFile();
        folder.mkdirs();
        return folder.getPath();
    }
}
