/*
 * Describes the GSNX_DC bank version to the receipt framework through template callbacks.
 * baseConfigInit sets the transport, timeout and charset. metaDataInit sets the display names and
 * the version id, which matches the id BankBusinessConfig reports because both read
 * GSNXDCConstants.BANK_VERSION. getBankLoginExtraConfig declares six extra login fields whose keys
 * come from the constants that other code reads. getBizImplClasses names the three service classes
 * this version offers, and getPropertyConfig supplies a BankBusinessConfig with no items.
 */
package kd.ebg.receipt.banks.gsnx.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.gsnx.dc.constant.GSNXDCConstants;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.fetch.ReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class GsnxDcMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    @Override
    public void baseConfigInit() {
        setExchangeProtocol("HTTP");
        // The timeout is passed as a bare 3; its unit is decided by the template, not here.
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("甘肃农信社", "GsnxDcMetaDataImpl_0", "ebg-receipt-banks-gsnx-dc"));
        setBankVersionID(GSNXDCConstants.BANK_VERSION);
        setBankShortName("GSNX");
        setBankVersionName(ResManager.loadKDString("甘肃农信社直联版", "GsnxDcMetaDataImpl_1", "ebg-receipt-banks-gsnx-dc"));
        // Description reuses the bank-name resource key GsnxDcMetaDataImpl_0, so it shows the same
        // localized text as the bank name, and changing that key changes both.
        setDescription(ResManager.loadKDString("甘肃农信社", "GsnxDcMetaDataImpl_0", "ebg-receipt-banks-gsnx-dc"));
        // No key names are declared; the list is empty rather than null.
        setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Each entry is keyed by a GSNXDCConstants value, so renaming a constant changes which
        // stored login value the field maps to. The four key fields carry a hint text:
        // user-supplied for the signing private key, and bank-supplied for the other three, which
        // share key GsnxDcMetaDataImpl_5. Channel and business number pass null as their hint. All
        // six pass an empty string and two false flags.
        return Lists.newArrayList(
                                    BankLoginConfigUtil.getMlBankLoginConfig(
                                            GSNXDCConstants.SIGN_PRIVATE_KEY,
                                            new MultiLangEnumBridge("签名私钥", "GsnxDcMetaDataImpl_2", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            new MultiLangEnumBridge("用户提供。", "GsnxDcMetaDataImpl_3", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            "",
                                            false,
                                            false),
                                    BankLoginConfigUtil.getMlBankLoginConfig(
                                            GSNXDCConstants.SIGN_PUBLIC_KEY,
                                            new MultiLangEnumBridge("验签公钥", "GsnxDcMetaDataImpl_4", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            new MultiLangEnumBridge("银行提供。", "GsnxDcMetaDataImpl_5", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            "",
                                            false,
                                            false),
                                    BankLoginConfigUtil.getMlBankLoginConfig(
                                            GSNXDCConstants.ENCODE_PUBLIC_KEY,
                                            new MultiLangEnumBridge("加密公钥", "GsnxDcMetaDataImpl_6", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            new MultiLangEnumBridge("银行提供。", "GsnxDcMetaDataImpl_5", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            "",
                                            false,
                                            false),
                                    BankLoginConfigUtil.getMlBankLoginConfig(
                                            GSNXDCConstants.DECODE_PRIVATE_KEY,
                                            new MultiLangEnumBridge("解密私钥", "GsnxDcMetaDataImpl_7", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            new MultiLangEnumBridge("银行提供。", "GsnxDcMetaDataImpl_5", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            "",
                                            false,
                                            false),
                                    BankLoginConfigUtil.getMlBankLoginConfig(
                                            GSNXDCConstants.CHANNEL_NO,
                                            new MultiLangEnumBridge("渠道编号", "GsnxDcMetaDataImpl_8", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            null,
                                            "",
                                            false,
                                            false),
                                    BankLoginConfigUtil.getMlBankLoginConfig(
                                            GSNXDCConstants.BUSINESS_NO,
                                            new MultiLangEnumBridge("业务编号", "GsnxDcMetaDataImpl_9", "ebg-receipt-banks-gsnx-dc"
                                                            ),
                                            null,
                                            "",
                                            false,
                                            false));
    }

    @Override
    public boolean showAchieveWay() {
        return false;
    }


    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The list holds the single-file query, the batch fetch that downloads and writes the PDFs
        // (ReceiptFetchListImpl), and the download handler that returns stored records
        // (BankReceiptDownloadImpl).
        return Lists.newArrayList(
        		FileReceiptImpl.class                              //文件版单接口
        		,ReceiptFetchListImpl.class				 	   //文件版批量接口
                ,BankReceiptDownloadImpl.class
        );
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new instance is returned on each call; it carries no items, so this version exposes no
        // extra properties.
        return new BankBusinessConfig();
    }
}
