/*
 * Unpacks a response. parserSendMsg decrypts the Base64 data field with SM2 and checks the sign
 * field against the decrypted text. getRespBody then parses that JSON, rejects any result code
 * other than "00" and returns the body object.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.receipt.banks.gsnx.dc.constant.GSNXDCConstants;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.apache.commons.codec.binary.Base64;

public class CommonParser {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(CommonParser.class);

    public static JSONObject getRespBody(String rspStr) {
        String data = parserSendMsg(rspStr);
        logger.infoFilerLog("响应报文解密报文:" + data);
        JSONObject root = JSONObject.parseObject(data);

        JSONObject sys_header = root.getJSONObject("sys_header");
        String res_code = sys_header.getString("res_code");
        String res_info = sys_header.getString("res_info");
        // A missing res_code also fails this test, so the response is rejected with a service
        // exception carrying the code and message.
        if (!"00".equals(res_code)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("接口错误响应码%1$s。错误响应信息：%2$s。", "CommonParser_0", "ebg-receipt-banks-gsnx-dc", res_code, res_info)));
        }

        return root.getJSONObject("body");
    }

    public static String parserSendMsg(String entryStr) {
        String decodePrivateKey = CommonUtils.getKeyValue(GSNXDCConstants.DECODE_PRIVATE_KEY);
        String signPublicKey = CommonUtils.getKeyValue(GSNXDCConstants.SIGN_PUBLIC_KEY);
        SMUtil smUtil = new SMUtil();
        JSONObject resp = JSONObject.parseObject(entryStr);
        String sign = (String) resp.get("sign");
        String data = (String) resp.get("data");
        String decryptStr = smUtil.sm2Decrypt(decodePrivateKey, Base64.decodeBase64(data));//解密后返回结果
        // Verification runs on the decrypted plaintext, matching getSendMsg, which signs before
        // encrypting. On failure nothing is returned and a service exception is thrown.
        boolean result = smUtil.sm2SignValidate(signPublicKey, Base64.decodeBase64(sign), decryptStr);
        if (result) {
            return decryptStr;
        }
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("验签失败", "CommonParser_1", "ebg-receipt-banks-gsnx-dc"));
    }

}
