package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;

/**
 * Stand-in for the host framework's request to the bank: an account and a day.
 */
public class BankReceiptRequest {
    private LocalDate transDate;
    private String accNo;

    public static Builder builder() {
        return new Builder();
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getAccNo() {
        return accNo;
    }

    public static class Builder {
        private final BankReceiptRequest request = new BankReceiptRequest();

        public Builder transDate(LocalDate transDate) {
            request.transDate = transDate;
            return this;
        }

        public Builder accNo(String accNo) {
            request.accNo = accNo;
            return this;
        }

        public BankReceiptRequest build() {
            return request;
        }
    }
}
