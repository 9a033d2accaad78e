/*
 * Builds the bank version's metadata with the same two init calls the host makes, then checks each
 * value read back from it in a few grouped assertions. The checks cover protocol, timeout and
 * charset, the bank's names, the login field keys, the handler classes and the empty property
 * config.
 */
package kd.ebg.receipt.banks.gsnx.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.gsnx.dc.constant.GSNXDCConstants;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.fetch.ReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

import org.junit.jupiter.api.Test;

class GsnxDcMetaDataImplTest {

    @Test
    void registrationAsTheHostReadsIt() {
        GsnxDcMetaDataImpl metaData = new GsnxDcMetaDataImpl();
        // baseConfigInit runs before metaDataInit, the order the host uses.
        metaData.baseConfigInit();
        metaData.metaDataInit();

        // Gathering the values into one list lets a single failure report every mismatch together.
        assertEquals(Arrays.asList("HTTP", 3, "UTF-8"),
                Arrays.asList(metaData.getExchangeProtocol(), metaData.getTimeOut(), metaData.getCharSet()));
        assertEquals(Arrays.asList("甘肃农信社", "GSNX_DC", "GSNX", "甘肃农信社直联版", "甘肃农信社"),
                Arrays.asList(metaData.getBankName(), metaData.getBankVersionID(), metaData.getBankShortName(),
                        metaData.getBankVersionName(), metaData.getDescription()));
        // Only the keys are compared, but their order is checked as well as their membership.
        assertEquals(Arrays.asList(GSNXDCConstants.SIGN_PRIVATE_KEY, GSNXDCConstants.SIGN_PUBLIC_KEY,
                GSNXDCConstants.ENCODE_PUBLIC_KEY, GSNXDCConstants.DECODE_PRIVATE_KEY, GSNXDCConstants.CHANNEL_NO,
                GSNXDCConstants.BUSINESS_NO),
                metaData.getBankLoginExtraConfig().stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        assertFalse(metaData.showAchieveWay());
        // The handler classes must come back in exactly this order.
        assertEquals(Arrays.asList(FileReceiptImpl.class, ReceiptFetchListImpl.class, BankReceiptDownloadImpl.class),
                metaData.getBizImplClasses());

        BankPropertyConfig propertyConfig = metaData.getPropertyConfig();
        assertEquals(metaData.getBankVersionID(), propertyConfig.getBankVersionID());
        // The property config carries the version ID but holds no items.
        assertTrue(propertyConfig.getAllPropertyConfigItems().isEmpty());
    }
}
