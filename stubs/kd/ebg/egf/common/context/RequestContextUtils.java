package kd.ebg.egf.common.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host framework's request context: the bank login values the operator filled
 * in, which the host puts there before it hands on a task.
 */
public class RequestContextUtils {
    private static final Map<String, String> BANK_PARAMETERS = new ConcurrentHashMap<>();

    public static void setBankParameterValue(String key, String value) {
        BANK_PARAMETERS.put(key, value);
    }

    public static String getBankParameterValue(String key) {
        return BANK_PARAMETERS.get(key);
    }
}
