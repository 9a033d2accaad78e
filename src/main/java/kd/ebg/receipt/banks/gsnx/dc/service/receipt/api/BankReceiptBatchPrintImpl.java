/*
 * Builds and reads the bank's electronic-receipt query for one account and one day. pack puts the
 * account and the date into a body that CommonPacker wraps under the business code. parse takes
 * the body through CommonParser and turns each resp_list entry into a DetailInfo. That
 * DetailInfo's JSON holds the receipt fields and its explanation holds the encoded file content.
 * ReceiptFetchListImpl drives the class through doBiz and reads those two parts back.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.gsnx.dc.constant.GSNXDCConstants;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils.CommonPacker;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils.CommonParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.model.DetailInfo;

/**
 * <p>
 * 电子回单下载
 * </p>
 */
public class BankReceiptBatchPrintImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptBatchPrintImpl.class);


    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return GSNXDCConstants.RECEIPT_CODE;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public String pack(BankReceiptRequest request) {
        LocalDate transDate = request.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        JSONObject body = new JSONObject();
        body.put("acc", request.getAccNo());
        // Start and end date are the same string, so a query covers exactly the request's
        // transaction date.
        body.put("start_date", transDateStr);
        body.put("end_date", transDateStr);

        return CommonPacker.createRootMsg(body, getBizCode());
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        JSONObject body = CommonParser.getRespBody(responseStr);

        // tolnum is only logged; the loop goes by the entries actually present in resp_list, not
        // by this count.
        String tolnum = body.getString("tolnum");

        logger.info("回单条数：{}", tolnum);

        List<DetailInfo> detailInfoList = new ArrayList<>(1);

        JSONArray respList = body.getJSONArray("resp_list");

        for(Object item : respList) {

            JSONObject jsonObject = (JSONObject)item;

            Object tran_amt = jsonObject.get("tran_amt");
            // The amount is stored back as its toString text, so the serialized JSON carries it as
            // a string rather than a number.
            jsonObject.put("tran_amt", tran_amt.toString());

            // 文件内容
            String lzw_file = jsonObject.getString("lzw_file");
            // The file content is taken out of the JSON so the stored receipt JSON keeps only the
            // business fields; the content travels separately in explanation.
            jsonObject.remove("lzw_file");

            DetailInfo detailInfo = new DetailInfo();
            detailInfo.setJson(jsonObject.toJSONString());
            detailInfo.setExplanation(lzw_file);
            detailInfoList.add(detailInfo);
        }

        return BankReceiptResponseEB.success(detailInfoList);
    }
}
