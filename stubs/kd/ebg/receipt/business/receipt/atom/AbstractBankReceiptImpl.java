package kd.ebg.receipt.business.receipt.atom;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

/**
 * Stand-in for the host framework's exchange with the bank: pack, POST the text as UTF-8 to the
 * bank's address (setting ebg.bank.url, this machine by default), parse the reply.
 */
public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        return parse(request, send(pack(request)));
    }

    private static String send(String text) {
        try {
            URL url = new URL(System.getProperty("ebg.bank.url", "http://localhost:8088/"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("银行通讯失败", e);
        }
    }
}
