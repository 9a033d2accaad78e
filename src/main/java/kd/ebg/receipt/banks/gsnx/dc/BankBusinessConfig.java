/*
 * Supplies the property settings for the GSNX_DC version: it reports the shared version id and
 * declares no configurable items, so the returned list is always empty.
 */
package kd.ebg.receipt.banks.gsnx.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.receipt.banks.gsnx.dc.constant.GSNXDCConstants;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    public String getBankVersionID() {
        return GSNXDCConstants.BANK_VERSION;
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return Lists.newArrayList();

    }
}
