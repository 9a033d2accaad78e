package kd.ebg.receipt.common.framework.properties;

/**
 * Stand-in for the host framework's property item; this bank version declares none.
 */
public class PropertyConfigItem {
}
