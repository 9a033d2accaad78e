package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in for the host framework's type of the services a bank version registers.
 */
public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
