package kd.bos.dataentity.resource;

/**
 * Stand-in for the host framework's resource manager. There are no translations here: the text is
 * the description itself, with the params filled in where there are any.
 */
public class ResManager {
    public static String loadKDString(String desc, String resId, String systemType, Object... params) {
        return params.length == 0 ? desc : String.format(desc, params);
    }
}
