/*
 * Holds the version id, the login-field keys, the bank's receipt business code and the file-name
 * separator shared by the GSNX_DC classes.
 */
package kd.ebg.receipt.banks.gsnx.dc.constant;

public interface GSNXDCConstants {
    String BANK_VERSION = "GSNX_DC";
    String CHANNEL_NO = "channelNo";
    String BUSINESS_NO = "businessNo";
    String SIGN_PRIVATE_KEY = "signPrivateKey";            //签名私钥
    String SIGN_PUBLIC_KEY = "signPublicKey";              //验签公钥
    String ENCODE_PUBLIC_KEY = "encodePublicKey";          //加密公钥
    String DECODE_PRIVATE_KEY = "decodePrivateKey";        //解密私钥

    String RECEIPT_CODE = "getelebillinfo";

    /**
     * Joins the file-name parts in ReceiptFetchListImpl and also precedes any duplicate serial.
     */
    String FILE_SPLIT = "_";
}
