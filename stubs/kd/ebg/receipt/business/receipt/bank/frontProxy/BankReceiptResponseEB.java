package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.util.List;

/**
 * Stand-in for the host framework's answer of the bank exchange: the list parse made.
 */
public class BankReceiptResponseEB {
    private final List<?> data;

    private BankReceiptResponseEB(List<?> data) {
        this.data = data;
    }

    public static BankReceiptResponseEB success(List<?> data) {
        return new BankReceiptResponseEB(data);
    }

    public Object getData() {
        return data;
    }
}
