/*
 * Fetches one account's receipts for one day from the bank and writes each one as a PDF into a
 * backup folder. match accepts only tasks in PROCESSING status. doBiz resolves the folder and runs
 * BankReceiptBatchPrintImpl for the account and date. For each returned entry it then builds a
 * file name from the receipt fields, decodes the content and writes it. Each written file becomes
 * a DownloadListDetail holding the receipt JSON and the file name, and only those are returned; an
 * entry that fails is logged and left out.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt.fetch;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.gsnx.dc.constant.GSNXDCConstants;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.api.BankReceiptBatchPrintImpl;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils.Lzw;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 文件回执预导，下载批量回单文件
 */
public class ReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements
                                                                      IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ReceiptFetchListImpl.class);

    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;

    /**
     * Called at the start of each doBiz, so the service fields are set before use.
     */
    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "RECEIPT_FETCHLIST";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {

        if (request == null) {
            return false;
        }

        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }

        // Only PROCESSING tasks are fetched here; BankReceiptDownloadImpl takes the DOWNLOADING
        // ones.
        if (status.intValue() != TaskStatus.PROCESSING.getId() ) {
            return false;
        }

        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {

        init(request);

        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        List<DownloadListDetail> result = new ArrayList<>(1);

        // 获取文件存放的物理路径
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(request.getBankVersionId(),
                accNo, transDateStr);

        BankReceiptRequest receiptRequest = BankReceiptRequest.builder()
                .transDate(transDate)
                .accNo(accNo)
                .build();

        // 电子回单批量下载
        BankReceiptBatchPrintImpl bankReceiptBatchPrint = new BankReceiptBatchPrintImpl();
        BankReceiptResponseEB receiptResponseEB = bankReceiptBatchPrint.doBiz(receiptRequest);

        // The data is the DetailInfo list built by BankReceiptBatchPrintImpl.parse, with the
        // receipt JSON in json and the encoded file content in explanation.
        List<DetailInfo> detailInfoList = (List<DetailInfo>)receiptResponseEB.getData();

        // 用来存放重复文件名之后的文件序列号
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(1);
        // 循环遍历文件列表
        for(DetailInfo detailInfo : detailInfoList) {

            // 文件内容
            String fileContent = detailInfo.getExplanation();
            // 业务信息字段
            String json = detailInfo.getJson();
            JSONObject jsonObject = JSONObject.parseObject(json);

            String hostFlowNo = jsonObject.getString("orgref");
            String amount = jsonObject.getString("tran_amt");
            String cdFlag = jsonObject.getString("itmdir");
            String oppAccNo = jsonObject.getString("rcveac");

            DownloadListDetail downloadListDetail = new DownloadListDetail();

            // 拼接文件名
            // 拼接规则：银行账户_交易日期_日志号_金额_对方账号_借贷标志_(如果重复)0001.pdf
            StringBuilder fileName = new StringBuilder();
            // Example: account A1, date D, orgref F9, tran_amt 10.00, rcveac B2 and itmdir C give
            // A1_D_F9_10.00_B2_C.pdf.
            fileName.append(accNo).append(GSNXDCConstants.FILE_SPLIT);
            fileName.append(transDateStr).append(GSNXDCConstants.FILE_SPLIT);
            fileName.append(hostFlowNo).append(GSNXDCConstants.FILE_SPLIT);
            fileName.append(amount).append(GSNXDCConstants.FILE_SPLIT);
            fileName.append(oppAccNo).append(GSNXDCConstants.FILE_SPLIT);
            fileName.append(cdFlag);

            String filePre = fileName.toString();
            // 判断文件名是否重复
            if (countMap.containsKey(filePre)) {
                // 重复则加上序号
                int serial = countMap.get(filePre) + 1;
                // A second receipt with the same base gets serial 0+1=1 and the name
                // A1_D_F9_10.00_B2_C_0001.pdf, and a third gets 0002. The serial is used up even
                // if that entry's write later fails.
                countMap.put(filePre, serial);
                fileName.append(GSNXDCConstants.FILE_SPLIT).append(String.format("%04d", serial));
            }
            else {
                countMap.put(filePre, 0);
            }

            // 文件是PDF，直接拼为pdf结尾
            fileName.append(".pdf");

            String receiptName = fileName.toString();

            // The content is Base64-decoded into an ISO-8859-1 string, so each byte maps to one
            // char. It is then expanded by Lzw, and the result is Base64-decoded again into the
            // PDF bytes.
            try {
                // Base64解码为ISO-8859-1字符串
                fileContent = new String(Base64.getDecoder().decode(fileContent), "ISO-8859-1");
                // 这里只有LZW，所以做一次转换（解压缩）
                String expanded = new Lzw(2, fileContent).expand();
                byte[] decode = Base64.getDecoder().decode(expanded.getBytes());

                // The name is built from bank fields, so its canonical path must lie strictly
                // inside the folder before anything is written. A name that escapes it, for
                // example through '..' or separators, raises an IOException that the catch logs.
                if (!isInsideFolder(bakFilePath, new File(bakFilePath, receiptName))) {
                    throw new IOException("文件名不合法：" + receiptName);
                }
                File receiptFile = FileCommonUtils.getFileByPath(bakFilePath, receiptName);
                // The same check is repeated on the File that FileCommonUtils actually returns,
                // since that is the one written.
                if (!isInsideFolder(bakFilePath, receiptFile)) {
                    throw new IOException("文件名不合法：" + receiptName);
                }
                // The output is opened without append, so an existing file of the same name is
                // overwritten.
                try (  FileOutputStream out =  new FileOutputStream(receiptFile) ;
                       ByteArrayInputStream in = new ByteArrayInputStream(decode);) {
                    byte[] buffer = new byte[1024];
                    int byteread = 0;
                    while ((byteread = in.read(buffer)) != -1) {
                        out.write(buffer, 0, byteread);
                    }
                    out.flush();
                    // The detail is filled and added only after the full copy succeeds; FileLink
                    // holds the bare name, not the folder path.
                    downloadListDetail.setReceiptJson(json);
                    downloadListDetail.setFileName(receiptName);
                    downloadListDetail.setFileLink(receiptName);
                    result.add(downloadListDetail);
                }
            }
            catch (Throwable e) {
                // A failure for one entry, whether in Base64 decoding, expansion or writing, is
                // logged and the loop goes on to the next entry.
                logger.error("文件转换失败："+e.getMessage(), e);
            }
        }

        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Resolves both paths canonically, so '..' and symbolic links are followed, then requires the
     * target to be under the folder and not the folder itself.
     */
    private static boolean isInsideFolder(String folder, File file) throws IOException {
        Path base = new File(folder).getCanonicalFile().toPath();
        Path target = file.getCanonicalFile().toPath();
        return target.startsWith(base) && !target.equals(base);
    }
}
