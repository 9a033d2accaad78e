package gsnxbank;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils.SMUtil;

import org.apache.commons.codec.binary.Base64;

/**
 * Stand-in for the bank's server (甘肃农信社): an HTTP server on this machine's loopback that answers
 * the receipt query getelebillinfo from a receipts data file. Each line of that file reads
 * acc,date(yyyyMMdd),orgref,tran_amt,itmdir,rcveac,PDF file (beside the data file); other lines
 * match no account. Requests and replies are signed and SM2-encrypted with the keys of
 * stubs/bank.properties. Start: BankServer port dataFile
 */
public class BankServer {
    /** The dictionary is cleared (code 258) once it holds this many codes, so codes stay within 12 bits. */
    private static final int MAX_CODE = 4096;

    public static void main(String[] args) throws IOException {
        Properties keys = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/bank.properties"), StandardCharsets.UTF_8)) {
            keys.load(in);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), keys);
        System.out.println("银行挡板已启动：http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, File dataFile, Properties keys) throws IOException {
        List<String> lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
        File folder = dataFile.getAbsoluteFile().getParentFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String request = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
            byte[] reply = answer(request, lines, folder, keys).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    private static String answer(String request, List<String> lines, File folder, Properties keys) {
        SMUtil smUtil = new SMUtil();
        JSONObject header = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            JSONObject envelope = JSONObject.parseObject(request);
            String text = smUtil.sm2Decrypt(keys.getProperty("decodePrivateKey"), Base64.decodeBase64(envelope.getString("data")));
            JSONObject root = JSONObject.parseObject(text);
            JSONArray respList;
            if (!smUtil.sm2SignValidate(keys.getProperty("signPublicKey"), Base64.decodeBase64(envelope.getString("sign")), text)) {
                header.put("res_code", "01");
                header.put("res_info", "验签失败");
            } else if (!"getelebillinfo".equals(root.getJSONObject("sys_header").getString("std_intf_ind"))) {
                header.put("res_code", "02");
                header.put("res_info", "不支持的接口");
            } else if ((respList = receipts(root.getJSONObject("body"), lines, folder)) == null) {
                header.put("res_code", "03");
                header.put("res_info", "账号不存在：" + root.getJSONObject("body").getString("acc"));
            } else {
                header.put("res_code", "00");
                header.put("res_info", "交易成功");
                body.put("tolnum", respList.size());
                body.put("resp_list", respList);
            }
        } catch (Exception e) {
            header.put("res_code", "99");
            header.put("res_info", "报文处理失败：" + e.getMessage());
        }
        JSONObject root = new JSONObject();
        root.put("sys_header", header);
        root.put("body", body);
        String text = root.toJSONString();
        JSONObject reply = new JSONObject();
        reply.put("sign", Base64.encodeBase64String(smUtil.sm2Sign(keys.getProperty("signPrivateKey"), text)));
        reply.put("data", Base64.encodeBase64String(smUtil.sm2Encrypt(keys.getProperty("encodePublicKey"), text)));
        return reply.toJSONString();
    }

    /**
     * The receipts of the queried account within start_date..end_date, or null when the data file
     * does not know the account.
     */
    private static JSONArray receipts(JSONObject query, List<String> lines, File folder) throws IOException {
        JSONArray respList = new JSONArray();
        boolean known = false;
        for (String line : lines) {
            String[] field = line.trim().split(",");
            if (field.length < 7 || !field[0].equals(query.getString("acc"))) {
                continue;
            }
            known = true;
            if (field[1].compareTo(query.getString("start_date")) < 0 || field[1].compareTo(query.getString("end_date")) > 0) {
                continue;
            }
            byte[] pdf = Files.readAllBytes(new File(folder, field[6]).toPath());
            JSONObject receipt = new JSONObject();
            receipt.put("orgref", field[2]);
            receipt.put("tran_amt", field[3]);
            receipt.put("itmdir", field[4]);
            receipt.put("rcveac", field[5]);
            receipt.put("lzw_file", Base64.encodeBase64String(lzw(Base64.encodeBase64String(pdf).getBytes(StandardCharsets.US_ASCII))));
            respList.add(receipt);
        }
        return known ? respList : null;
    }

    /**
     * LZW codes of data, most significant bit first: 9-bit codes at the start, 256 ends the data,
     * 257 makes the following codes one bit wider, 258 clears the dictionary, learned strings
     * from 259.
     */
    static byte[] lzw(byte[] data) {
        BitWriter out = new BitWriter();
        Map<Integer, Integer> dict = new HashMap<>();
        int nextCode = 259;
        int current = -1;
        for (byte b : data) {
            int c = b & 0xff;
            if (current < 0) {
                current = c;
                continue;
            }
            Integer known = dict.get(current << 8 | c);
            if (known != null) {
                current = known;
                continue;
            }
            out.code(current);
            if (nextCode == MAX_CODE) {
                out.code(258);
                dict.clear();
                nextCode = 259;
            } else {
                dict.put(current << 8 | c, nextCode++);
            }
            current = c;
        }
        if (current >= 0) {
            out.code(current);
        }
        out.code(256);
        return out.finish();
    }

    private static class BitWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int bits = 9;
        private long buffer;
        private int count;

        void code(int code) {
            while (code >= 1 << bits) {
                write(257);
                bits++;
            }
            write(code);
            if (code == 258) {
                bits = 9;
            }
        }

        private void write(int code) {
            buffer = buffer << bits | code;
            count += bits;
            while (count >= 8) {
                count -= 8;
                bytes.write((int) (buffer >> count));
            }
            buffer &= (1L << count) - 1;
        }

        byte[] finish() {
            if (count > 0) {
                bytes.write((int) (buffer << (8 - count)));
            }
            return bytes.toByteArray();
        }
    }
}
