package com.mellario.video.framework.manager;

import android.content.Context;

import com.mellario.video.framework.view.DialogView;

/**
 * 弹窗管理
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public DialogView initView(Context context, int layoutId, int gravity) {
        return new DialogView(context, layoutId, gravity);
    }

    /**
     * A dialog already showing stays as it is.
     */
    public void show(DialogView view) {
        if (view != null && !view.isShowing()) {
            view.show();
        }
    }

    /**
     * Any thread may hide a dialog (Dialog.dismiss hands itself to the dialog's thread); null is a no-op.
     */
    public void hide(DialogView view) {
        if (view != null) {
            view.dismiss();
        }
    }
}
