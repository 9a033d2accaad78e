package kd.ebg.receipt.common.framework.properties;

import java.util.List;

/**
 * Stand-in for the host framework's property config of a bank version.
 */
public abstract class BankPropertyConfig {
    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();
}
