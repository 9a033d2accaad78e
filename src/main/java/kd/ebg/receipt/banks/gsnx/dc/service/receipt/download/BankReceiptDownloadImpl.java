/*
 * Handles the download step of a receipt task by returning the download-list records already
 * stored for that task. match accepts only a non-null request whose task status is DOWNLOADING. It
 * also requires that receipts are in file format or that the environment is a test one. doBiz then
 * loads the services from the Spring context and returns every DownloadListDetail whose reference
 * id is the task id, without contacting the bank.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt.download;

import java.util.List;

import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 文件回执导出
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements
                                                                           IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    /**
     * Fetches the services from the Spring context; doBiz calls it first on every run, so the
     * fields stay unset until then.
     */
    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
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
        if (status.intValue() != TaskStatus.DOWNLOADING.getId() ) {
            return false;
        }

        // 非文件格式回单且非测试环境时不处理
        if (!RequestContextUtils.receiptFormatIsFile() && !FileCommonUtils.isTestEnv()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);

        long taskId = request.getTaskId();

        // The list is wrapped as success whatever its size, so a task with no stored records
        // yields an empty successful response.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);

        return BankReceiptHandleResponseEB.success(downloadListDetails);

    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
