/*
 * Runs the fetch and download handlers against a local HTTP bank server started once for all tests
 * on a free port. The server reads a temporary CSV of receipts. System properties point the client
 * at it, and the operator's login values go into the request context before any test. Each test
 * builds a task with task(), hands it to ReceiptFetchListImpl or BankReceiptDownloadImpl, and
 * checks the returned details and the files written under bak. Every test uses its own task ID.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.stream.Collectors;

import gsnxbank.BankServer;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.gsnx.dc.service.receipt.fetch.ReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The fetch and download jobs against the bank stand-in, started in-process on a loopback port.
 */
class ReceiptJobsTest {
    private static final String ACC = "62290001";
    /**
     * Short payloads with a PDF header, compared byte for byte with what the fetch writes.
     */
    private static final byte[] R1 = "%PDF-1.4 receipt R1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] R2 = "%PDF-1.4 receipt R2".getBytes(StandardCharsets.US_ASCII);

    @TempDir
    static Path dir;
    private static Properties bankKeys;
    private static HttpServer bank;

    @BeforeAll
    static void startBank() throws IOException {
        // Seed 7 makes the 20000 random bytes repeatable. They give a long encoded reply with few
        // repeats, so the LZW codes must widen and the dictionary must clear. The last 600 bytes
        // are zeroed to give long repeated runs.
        byte[] big = new byte[20600];
        new Random(7).nextBytes(big);
        Arrays.fill(big, 20000, big.length, (byte) 0);
        Files.write(dir.resolve("r1.pdf"), R1);
        Files.write(dir.resolve("r2.pdf"), R2);
        Files.write(dir.resolve("big.pdf"), big);
        // Rows per day: 1 has R1 and R2; 2 has R3; 3 has two R4 rows that differ only in their
        // PDF, plus a row whose orgref climbs out of the folder; 4 has BIG.
        Files.write(dir.resolve("receipts.csv"), Arrays.asList(
                ACC + ",20261201,R1,100.50,D,62290009,r1.pdf",
                ACC + ",20261201,R2,2300.00,C,62290008,r2.pdf",
                ACC + ",20261202,R3,1.00,D,62290009,r1.pdf",
                ACC + ",20261203,R4,5.00,D,62290009,r1.pdf",
                ACC + ",20261203,R4,5.00,D,62290009,r2.pdf",
                ACC + ",20261203,/../../x,5.00,D,62290009,r1.pdf",
                ACC + ",20261204,BIG,9.99,C,62290008,big.pdf"));
        // Both properties files are read relative to the working directory.
        bankKeys = load("stubs/bank.properties");
        // Port 0 lets the system choose a free loopback port.
        bank = BankServer.start(0, dir.resolve("receipts.csv").toFile(), bankKeys);
        System.setProperty("ebg.bank.url", "http://localhost:" + bank.getAddress().getPort() + "/");
        // folder() below builds its paths under this bak directory.
        System.setProperty("ebg.receipt.bakPath", dir.resolve("bak").toString());
        Properties login = load("stubs/operator.properties");
        // These are the values CommonUtils.getKeyValue later reads back from the request context.
        login.stringPropertyNames().forEach(key -> RequestContextUtils.setBankParameterValue(key, login.getProperty(key)));
    }

    @AfterAll
    static void stopBank() {
        bank.stop(0);
    }

    @Test
    void fetchWritesTheDaysReceiptsNamedByTheRule() throws IOException {
        List<DownloadListDetail> details = fetch(1L, 1);

        // Names follow acc_date_orgref_amount_rcveac_itmdir. For example, the row
        // 62290001,20261201,R1,100.50,D,62290009 becomes
        // 62290001_20261201_R1_100.50_62290009_D.pdf, with rcveac placed before itmdir.
        List<String> names = Arrays.asList(ACC + "_20261201_R1_100.50_62290009_D.pdf",
                ACC + "_20261201_R2_2300.00_62290008_C.pdf");
        assertEquals(names, details.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
        // The file link is the bare file name.
        assertEquals(names, details.stream().map(DownloadListDetail::getFileLink).collect(Collectors.toList()));
        assertEquals("R2", JSONObject.parseObject(details.get(1).getReceiptJson()).getString("orgref"));
        // The stored receipt JSON keeps fields such as orgref but not the encoded file content.
        assertFalse(details.get(1).getReceiptJson().contains("lzw_file"));
        assertArrayEquals(R1, Files.readAllBytes(folder(1).resolve(names.get(0))));
        assertArrayEquals(R2, Files.readAllBytes(folder(1).resolve(names.get(1))));
        // Nothing else is written to the day's folder.
        assertEquals(2, folder(1).toFile().list().length);
    }

    @Test
    void repeatedNameGetsASerialAndANameLeavingTheFolderIsSkipped() throws IOException {
        // Day 3 has three rows but only two details come back.
        List<DownloadListDetail> details = fetch(2L, 3);

        String name = ACC + "_20261203_R4_5.00_62290009_D";
        // The second receipt with the same name gets _0001 before the extension.
        assertEquals(Arrays.asList(name + ".pdf", name + "_0001.pdf"),
                details.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
        assertArrayEquals(R1, Files.readAllBytes(folder(3).resolve(name + ".pdf")));
        assertArrayEquals(R2, Files.readAllBytes(folder(3).resolve(name + "_0001.pdf")));
        // The row with orgref /../../x would resolve from folder(3) up two levels to
        // bak/GSNX_DC/62290001/x_5.00_62290009_D.pdf. That is the sibling path checked here.
        assertFalse(folder(3).resolveSibling("x_5.00_62290009_D.pdf").toFile().exists());
    }

    @Test
    void largeReceiptWithWidenedAndClearedCodesComesBackByteForByte() throws IOException {
        List<DownloadListDetail> details = fetch(3L, 4);

        assertEquals(1, details.size());
        // Compared against the source file, this proves the Base64 and LZW decoding round-trips
        // the full 20600 bytes.
        assertArrayEquals(Files.readAllBytes(dir.resolve("big.pdf")),
                Files.readAllBytes(folder(4).resolve(details.get(0).getFileName())));
    }

    @Test
    void bankErrorCodeOrAForeignSignatureThrows() throws IOException {
        // Account 62299999 is in no CSV row, so the server answers code 03 with 账号不存在 and the
        // fetch must surface both.
        RuntimeException error = assertThrows(RuntimeException.class, () -> new ReceiptFetchListImpl()
                .doBiz(task(4L, TaskStatus.PROCESSING, "62299999", 1)));
        assertTrue(error.getMessage().contains("03") && error.getMessage().contains("账号不存在"), error.getMessage());

        Properties otherKeys = new Properties();
        otherKeys.putAll(bankKeys);
        // The second server signs with decodePrivateKey, so its replies do not verify under the
        // public key the client checks with.
        otherKeys.setProperty("signPrivateKey", bankKeys.getProperty("decodePrivateKey"));
        HttpServer otherBank = BankServer.start(0, dir.resolve("receipts.csv").toFile(), otherKeys);
        String url = System.getProperty("ebg.bank.url");
        // The URL is restored in finally so later tests reach the first server even if this one
        // fails.
        System.setProperty("ebg.bank.url", "http://localhost:" + otherBank.getAddress().getPort() + "/");
        try {
            error = assertThrows(RuntimeException.class, () -> fetch(5L, 1));
            assertEquals("验签失败", error.getMessage());
        } finally {
            System.setProperty("ebg.bank.url", url);
            otherBank.stop(0);
        }
    }

    @Test
    void downloadReturnsTheDetailsOfTheFetchedTask() {
        List<DownloadListDetail> fetched = fetch(6L, 2);
        // The details are saved under task 6 between fetch and download, the step a host performs.
        SpringContextUtil.getBean(DownloadListDetailService.class).saveByRefId(6L, fetched);

        BankReceiptDownloadImpl download = new BankReceiptDownloadImpl();
        // Day 2 holds only R3.
        assertEquals(1, fetched.size());
        // Download hands back the very list saved for task 6. Task 7 has nothing saved and gets an
        // empty list.
        assertSame(fetched, download.doBiz(task(6L, TaskStatus.DOWNLOADING, ACC, 2)).getData());
        assertTrue(download.doBiz(task(7L, TaskStatus.DOWNLOADING, ACC, 2)).getData().isEmpty());
    }

    @Test
    void downloadMatchesDownloadingTasksOfFileFormatOrTestEnvironment() {
        BankReceiptDownloadImpl download = new BankReceiptDownloadImpl();
        BankReceiptHandleRequest downloading = task(8L, TaskStatus.DOWNLOADING, ACC, 1);
        // A null task status is not accepted.
        assertFalse(download.match(new BankReceiptHandleRequest(8L, null, ACC, LocalDate.of(2026, 12, 1), "GSNX_DC")));
        assertFalse(download.match(task(8L, TaskStatus.PROCESSING, ACC, 1)));
        assertTrue(download.match(downloading));
        // With fileFormat set to false, download declines a DOWNLOADING task unless ebg.test.env
        // is true.
        System.setProperty("ebg.receipt.fileFormat", "false");
        try {
            assertFalse(download.match(downloading));
            System.setProperty("ebg.test.env", "true");
            assertTrue(download.match(downloading));
        } finally {
            // Both properties are cleared so other tests see their default behaviour.
            System.clearProperty("ebg.receipt.fileFormat");
            System.clearProperty("ebg.test.env");
        }
    }

    /** The fetch handler, handed a PROCESSING task for ACC on 2026-12-{day} as the host does. */
    private static List<DownloadListDetail> fetch(long taskId, int day) {
        ReceiptFetchListImpl fetch = new ReceiptFetchListImpl();
        BankReceiptHandleRequest request = task(taskId, TaskStatus.PROCESSING, ACC, day);
        // Checking match first makes a task the handler would refuse fail here, rather than
        // running doBiz anyway.
        assertTrue(fetch.match(request));
        return fetch.doBiz(request).getData();
    }

    private static BankReceiptHandleRequest task(long taskId, TaskStatus status, String accNo, int day) {
        // GSNX_DC is the version ID the metadata test expects.
        return new BankReceiptHandleRequest(taskId, status.getId(), accNo, LocalDate.of(2026, 12, day), "GSNX_DC");
    }

    private static Path folder(int day) {
        // %02d pads the day, so day 1 gives the folder 20261201 under bak/GSNX_DC/62290001.
        return dir.resolve(String.format("bak/GSNX_DC/%s/202612%02d", ACC, day));
    }

    private static Properties load(String file) throws IOException {
        Properties properties = new Properties();
        // The reader is UTF-8 rather than the ISO-8859-1 that Properties.load uses for raw
        // streams.
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(in);
        }
        return properties;
    }
}
