package kd.ebg.receipt.common.framework.services.receipt;

/**
 * Stand-in for the host framework's receipt JSON service; this plug-in only looks it up.
 */
public class EBCReceiptInfoJsonService {
}
