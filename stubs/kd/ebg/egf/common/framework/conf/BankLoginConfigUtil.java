package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Stand-in for the host framework's factory of bank login fields. The default value and the two
 * flags belong to the host's forms and are not kept here.
 */
public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            String defaultValue, boolean flag1, boolean flag2) {
        return new BankLoginConfig(key, name.loadKDString(), desc == null ? null : desc.loadKDString());
    }
}
