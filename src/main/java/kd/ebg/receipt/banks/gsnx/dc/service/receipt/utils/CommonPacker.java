/*
 * Builds an outgoing request. createRootMsg puts a header from createHeader under sys_header next
 * to the body, serializes the result, and getSendMsg turns that JSON into the signed, encrypted
 * envelope. Channel and business numbers come from bank parameters of the current request context.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.receipt.banks.gsnx.dc.constant.GSNXDCConstants;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.apache.commons.codec.binary.Base64;

public class CommonPacker {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(CommonPacker.class);

    public static String createRootMsg(JSONObject body, String transCode) {
        JSONObject root = new JSONObject();
        root.put("sys_header", createHeader(transCode, Sequence.gen16Sequence()));
        root.put("body", body);

        return getSendMsg(root.toJSONString());
    }

    /**
     * Date and time are read at each call. seqNo is passed in, and createRootMsg supplies a newly
     * generated sequence value.
     */
    public static JSONObject createHeader(String transCode, String seqNo) {
        JSONObject header = new JSONObject();
        header.put("std_intf_ind", transCode);
        header.put("chnl_code", RequestContextUtils.getBankParameterValue(GSNXDCConstants.CHANNEL_NO));
        header.put("cnsmr_txn_dt", LocalDateUtil.formatDate(LocalDate.now()));
        header.put("cnsmr_txn_tm", LocalDateUtil.formatLocalTime(LocalTime.now()));
        header.put("cnsmr_rung_num", seqNo);
        header.put("busi_no", RequestContextUtils.getBankParameterValue(GSNXDCConstants.BUSINESS_NO));
        return header;
    }

    public static String getSendMsg(String jsonStr) {
        String signPrivateKey = CommonUtils.getKeyValue(GSNXDCConstants.SIGN_PRIVATE_KEY);
        String encodePublicKey = CommonUtils.getKeyValue(GSNXDCConstants.ENCODE_PUBLIC_KEY);

        SMUtil smUtil = new SMUtil();
        logger.info("报文请求加密前:{}", jsonStr);
        // The SM2 signature covers the plaintext JSON, not the ciphertext, so the receiving side
        // must decrypt before verifying, as CommonParser.parserSendMsg does.
        byte[] bytes = smUtil.sm2Sign(signPrivateKey, jsonStr);
        String base64Sign = Base64.encodeBase64String(bytes);

            // The same plaintext is encrypted with the encoding public key, and both results are
            // Base64 encoded for the JSON envelope.
            byte[] encryptBytes = smUtil.sm2Encrypt(encodePublicKey, jsonStr);
            String base64Data = Base64.encodeBase64String(encryptBytes);


        JSONObject req = new JSONObject();
        req.put("sign", base64Sign);
        req.put("data", base64Data);
        // busi_no appears in clear beside the encrypted data as well as inside the header.
        req.put("busi_no", RequestContextUtils.getBankParameterValue(GSNXDCConstants.BUSINESS_NO));

        return req.toString();
    }
}
