package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

/**
 * Stand-in for the host framework's receipt task as it is handed to a handler.
 */
public class BankReceiptHandleRequest {
    private final long taskId;
    private final Integer taskStatus;
    private final String accNo;
    private final LocalDate transDate;
    private final String bankVersionId;

    public BankReceiptHandleRequest(long taskId, Integer taskStatus, String accNo, LocalDate transDate,
            String bankVersionId) {
        this.taskId = taskId;
        this.taskStatus = taskStatus;
        this.accNo = accNo;
        this.transDate = transDate;
        this.bankVersionId = bankVersionId;
    }

    public long getTaskId() {
        return taskId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }
}
