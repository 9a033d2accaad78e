package kd.ebg.receipt.business.receipt.query;

import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;

/**
 * Stand-in for the host framework's own single-file receipt handler. It takes no task here.
 */
public class FileReceiptImpl extends AbstractBankReceiptHandleImpl {
    @Override
    public boolean match(BankReceiptHandleRequest request) {
        return false;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
