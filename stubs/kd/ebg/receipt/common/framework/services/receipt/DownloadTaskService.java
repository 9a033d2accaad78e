package kd.ebg.receipt.common.framework.services.receipt;

/**
 * Stand-in for the host framework's download task service; this plug-in only looks it up.
 */
public class DownloadTaskService {
}
