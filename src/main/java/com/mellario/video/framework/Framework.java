package com.mellario.video.framework;

import android.app.Application;

import com.mellario.video.framework.manager.AliYunFaceManager;
import com.mellario.video.framework.utils.ContextUtils;
import com.mellario.video.framework.utils.SpUtils;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.litepal.LitePal;

/**
 * 框架初始化：在 Application 启动时调用一次
 */
public class Framework {

    private static final Framework INSTANCE = new Framework();

    public static Framework getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up what the framework's parts need before any screen uses them: the app context, the
     * preferences, the database, the face-verification SDK and the Zego SDK's context.
     */
    public void initFramework(Application application) {
        ContextUtils.init(application);
        SpUtils.getInstance().init(application);
        LitePal.initialize(application);
        AliYunFaceManager.getInstance().initFaceAuth(application);
        ZegoLiveRoom.setSDKContext(application);
    }
}
