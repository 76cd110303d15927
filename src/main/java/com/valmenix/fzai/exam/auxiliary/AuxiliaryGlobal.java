/*
 * Keeps process-wide state for auxiliary recording: whether this device runs in auxiliary mode and
 * whether the current user may use it, both stored through SPUtils. The mode flag is read from
 * storage on the first getAuxiliaryMode call and then served from a static cache. toggleAuxiliary
 * flips the flag and writes it back.
 */
package com.valmenix.fzai.exam.auxiliary;

import com.valmenix.fzai.exam.utils.SPUtils;
import com.mellario.video.framework.utils.Consts;

//当前是否APP 已为这台设备开启了这个辅助录制

public class AuxiliaryGlobal {
    private static final String CURRENT_SUPPORT_AUXILIARY="current_support_auxiliary";
    private static final String KEY_MODE_AUXILIARY="key_mode_auxiliary";//是否为辅机模式

    public static boolean getAuxiliaryMode(){
        if(!isAuxiliaryInit) {
            isAuxiliaryInit = true;
            isAuxiliaryMode = SPUtils.getInstance().getBoolean(KEY_MODE_AUXILIARY,false);
        }
        return isAuxiliaryMode;
    }

    /**
     * Changes only the cached value, not storage. If this runs before the first getAuxiliaryMode
     * call, that call still loads the stored value over it.
     */
    public static void setIsAuxiliaryMode(boolean isAuxiliaryMode) {
        AuxiliaryGlobal.isAuxiliaryMode = isAuxiliaryMode;
    }

    private static boolean isAuxiliaryMode;
    private static boolean isAuxiliaryInit;

    public static int quality =2;//辅机模式画质

    /**
     * The key is suffixed with Consts.UID, so each user id keeps its own flag.
     */
    public static void saveCurrentUserSupportAuxiliary(boolean isSupport){
        SPUtils.getInstance().putBoolean(CURRENT_SUPPORT_AUXILIARY+Consts.UID,isSupport);
    }

    public static boolean supportAuxiliary() {
        return SPUtils.getInstance().getBoolean(CURRENT_SUPPORT_AUXILIARY+Consts.UID);
    }

    //开启或关闭辅机模式
    public static void toggleAuxiliary(){
        // Flips the mode as getAuxiliaryMode reads it (loading the stored value first); the result
        // is then saved.
        isAuxiliaryMode = !getAuxiliaryMode();
        SPUtils.getInstance().putBoolean(KEY_MODE_AUXILIARY,isAuxiliaryMode);
    }

}
