package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;

/**
 * Stand-in for the host framework's multi-language text: a description and its resource key.
 */
public class MultiLangEnumBridge {
    private final String desc;
    private final String resId;
    private final String systemType;

    public MultiLangEnumBridge(String desc, String resId, String systemType) {
        this.desc = desc;
        this.resId = resId;
        this.systemType = systemType;
    }

    public String loadKDString() {
        return ResManager.loadKDString(desc, resId, systemType);
    }
}
