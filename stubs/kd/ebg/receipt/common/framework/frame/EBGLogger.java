package kd.ebg.receipt.common.framework.frame;

/**
 * Stand-in for the host framework's logger: lines on standard error, each {} in a format replaced
 * by the next argument.
 */
public class EBGLogger {
    private static final EBGLogger INSTANCE = new EBGLogger("");
    private final String name;

    private EBGLogger(String name) {
        this.name = name;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(type.getSimpleName());
    }

    public void info(String format, Object... args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(format, from, at).append(arg);
            from = at + 2;
        }
        infoFilerLog(text.append(format.substring(from)).toString());
    }

    public void infoFilerLog(String message) {
        System.err.println("INFO  " + name + " - " + message);
    }

    public void error(String message, Throwable t) {
        System.err.println("ERROR " + name + " - " + message + " (" + t + ")");
    }
}
