package kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils;

import kd.ebg.egf.common.context.RequestContextUtils;

public class CommonUtils {

    /**
     * The value the operator filled in for the bank login field of that key.
     */
    public static String getKeyValue(String key) {
        return RequestContextUtils.getBankParameterValue(key);
    }
}
