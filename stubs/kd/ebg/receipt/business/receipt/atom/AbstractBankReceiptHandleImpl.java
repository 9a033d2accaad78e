package kd.ebg.receipt.business.receipt.atom;

/**
 * Stand-in for the host framework's base of task handlers; it adds nothing here.
 */
public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
