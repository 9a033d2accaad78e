package kd.ebg.receipt.common.utils;

import java.io.File;

/**
 * Stand-in for the host framework's file helpers: whether this is a test environment (setting
 * ebg.test.env, false unless set), and a file in a folder.
 */
public class FileCommonUtils {
    public static boolean isTestEnv() {
        return Boolean.getBoolean("ebg.test.env");
    }

    public static File getFileByPath(String folder, String name) {
        return new File(folder, name);
    }
}
