package kd.ebg.egf.common.exception;

/**
 * Stand-in for the host framework's exceptions: a service error is a runtime exception with the
 * message.
 */
public class EBExceiptionUtil {
    public static RuntimeException serviceException(String message) {
        return new RuntimeException(message);
    }
}
