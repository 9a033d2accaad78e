package kd.ebg.egf.common.model.bank.login;

/**
 * Stand-in for the host framework's bank login field: its key, the name shown to the operator and
 * a hint (null when there is none).
 */
public class BankLoginConfig {
    private final String key;
    private final String name;
    private final String desc;

    public BankLoginConfig(String key, String name, String desc) {
        this.key = key;
        this.name = name;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
