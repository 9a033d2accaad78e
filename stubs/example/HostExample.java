package example;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.gsnx.dc.GsnxDcMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * Host example (the start): does the host framework's part and no more. It registers the bank
 * version and prints the registration. Given an account and a date (yyyyMMdd), it puts the
 * operator's login values of stubs/operator.properties into the request context, hands a
 * PROCESSING task to the registered handler that matches it, stores the details under the task
 * id, then hands a DOWNLOADING task of the same id on the same way and prints what comes back.
 * Start: HostExample [account date]
 */
public class HostExample {

    public static void main(String[] args) throws Exception {
        GsnxDcMetaDataImpl metaData = new GsnxDcMetaDataImpl();
        metaData.baseConfigInit();
        metaData.metaDataInit();
        System.out.println("协议：" + metaData.getExchangeProtocol() + "，超时：" + metaData.getTimeOut() + "，字符集："
                + metaData.getCharSet());
        System.out.println("银行：" + metaData.getBankName() + "，版本：" + metaData.getBankVersionID() + "，简称："
                + metaData.getBankShortName() + "，版本名：" + metaData.getBankVersionName() + "，描述："
                + metaData.getDescription());
        for (BankLoginConfig config : metaData.getBankLoginExtraConfig()) {
            System.out.println("登录参数：" + config.getKey() + "，" + config.getName() + "，" + config.getDesc());
        }
        System.out.println("showAchieveWay：" + metaData.showAchieveWay());
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            System.out.println("处理类：" + type.getName());
        }
        BankPropertyConfig propertyConfig = metaData.getPropertyConfig();
        System.out.println("属性配置：" + propertyConfig.getBankVersionID() + "，"
                + propertyConfig.getAllPropertyConfigItems().size() + " 项");
        if (args.length < 2) {
            return;
        }

        Properties login = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/operator.properties"), StandardCharsets.UTF_8)) {
            login.load(in);
        }
        for (String key : login.stringPropertyNames()) {
            RequestContextUtils.setBankParameterValue(key, login.getProperty(key));
        }
        String accNo = args[0];
        LocalDate transDate = LocalDate.parse(args[1], DateTimeFormatter.BASIC_ISO_DATE);
        long taskId = System.currentTimeMillis();
        List<DownloadListDetail> fetched = dispatch(metaData,
                new BankReceiptHandleRequest(taskId, TaskStatus.PROCESSING.getId(), accNo, transDate, metaData.getBankVersionID()));
        if (fetched == null) {
            return;
        }
        System.out.println("回单目录：" + FileStorageUtil.getFileBakPathByAccNoAndDate(metaData.getBankVersionID(), accNo, args[1]));
        fetched.forEach(detail -> System.out.println("取回：" + detail.getFileName()));
        SpringContextUtil.getBean(DownloadListDetailService.class).saveByRefId(taskId, fetched);

        List<DownloadListDetail> downloaded = dispatch(metaData,
                new BankReceiptHandleRequest(taskId, TaskStatus.DOWNLOADING.getId(), accNo, transDate, metaData.getBankVersionID()));
        if (downloaded != null) {
            downloaded.forEach(detail -> System.out.println("下载：" + detail.getFileName() + "，链接：" + detail.getFileLink()
                    + "，回单：" + detail.getReceiptJson()));
        }
    }

    /**
     * Hands the task to the first registered handler whose match accepts it, as the host does.
     */
    private static List<DownloadListDetail> dispatch(GsnxDcMetaDataImpl metaData, BankReceiptHandleRequest request)
            throws ReflectiveOperationException {
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            IBankService service = type.getDeclaredConstructor().newInstance();
            if (service instanceof IBankReceiptHandle && ((IBankReceiptHandle) service).match(request)) {
                System.out.println("任务 " + request.getTaskId() + "（状态 " + request.getTaskStatus() + "）交给 " + type.getSimpleName());
                return ((IBankReceiptHandle) service).doBiz(request).getData();
            }
        }
        System.out.println("没有处理类接受任务 " + request.getTaskId() + "（状态 " + request.getTaskStatus() + "）");
        return null;
    }
}
