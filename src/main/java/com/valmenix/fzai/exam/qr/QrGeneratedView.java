/*
 * Displays a QR image for a pairing code and polls a status endpoint until another device reports
 * in. start draws the code, starts the elapsed-time display and begins the loop: each round fires
 * one request and schedules the next through MyHandler 5 seconds later. parsingData handles
 * replies on the main thread. It ends the loop with onFinish once side_status is STATUS_WAITING,
 * or with onCancel on an empty reply or a failed request. Detaching removes the queued round and
 * disposes the latest request.
 */
package com.valmenix.fzai.exam.qr;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.model.AuxiliaryStatusResp;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class QrGeneratedView extends RelativeLayout {

    /**
     * Holds only the latest request; each poll round replaces it, and onDetachedFromWindow
     * disposes whatever it holds at that moment.
     */
    private Disposable disposable;
    private String code;
    private ViewCallback viewCallback;
    private MyHandler handler;

    public interface ViewCallback {
        void onCancel();

        void onFinish();
    }

    /**
     * The single message kind this view posts; removeMessages with this id clears the queued round
     * wherever polling must stop.
     */
    private static final int MSG_CHECK_AUXILIARY_AVAILABLE = 49;

    /**
     * Static with a weak reference, so a delayed message waiting in the queue does not keep a
     * closed view alive; if the view has been collected, the message is dropped. It is built on
     * the main looper, so each round starts on the main thread.
     */
    private static class MyHandler extends Handler {
        private WeakReference<QrGeneratedView> ref;

        private MyHandler(QrGeneratedView view) {
            super(Looper.getMainLooper());
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            QrGeneratedView loginView = ref.get();
            if (loginView == null) {
                return;
            }
            if (msg.what == MSG_CHECK_AUXILIARY_AVAILABLE) {
                loginView.loopCheckAuxiliaryAvailable();
            }
        }
    }

    public QrGeneratedView(Context context) {
        super(context);

        // Inflating with attachToRoot set to true adds the layout as children of this
        // RelativeLayout and returns this view, so the lookups below search those children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.exam_code_generate_layout, QrGeneratedView.this, true);
        ivQr = view.findViewById(R.id.ivQr);
        durationTextView = view.findViewById(R.id.durationTextView);
        ivClose = view.findViewById(R.id.ivClose);
        handler = new MyHandler(this);
        // Before start sets a callback, a tap on the close button does nothing and the view stays
        // visible.
        ivClose.setOnClickListener(v -> {
            if (viewCallback != null) {
                viewCallback.onCancel();
                setVisibility(GONE);
            }
        });
    }

    public QrGeneratedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.exam_code_generate_layout, QrGeneratedView.this, true);
        ivQr = view.findViewById(R.id.ivQr);
        durationTextView = view.findViewById(R.id.durationTextView);
        ivClose = view.findViewById(R.id.ivClose);
        handler = new MyHandler(this);
        ivClose.setOnClickListener(v -> {
            if (viewCallback != null) {
                viewCallback.onCancel();
                setVisibility(GONE);
            }
        });
    }

    public QrGeneratedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.exam_code_generate_layout, QrGeneratedView.this, true);
        ivQr = view.findViewById(R.id.ivQr);
        durationTextView = view.findViewById(R.id.durationTextView);
        ivClose = view.findViewById(R.id.ivClose);
        handler = new MyHandler(this);
        ivClose.setOnClickListener(v -> {
            if (viewCallback != null) {
                viewCallback.onCancel();
                setVisibility(GONE);
            }
        });
    }

    private ImageView ivClose;
    private ImageView ivQr;
    private TextView tvCountDown;
    protected Chronometer durationTextView;

    public void start(String code, ViewCallback callback) {
        Resources res = getResources();

        // Draws a 400×400 QR bitmap of the code with the launcher icon set into it as a logo.
        Bitmap bitmap = CodeUtils.createImage(code, 400, 400, BitmapFactory.decodeResource(res, R.mipmap.ic_launcher));
        ivQr.setImageBitmap(bitmap);
        startRefreshTime();
        // The code and callback must be stored before the first round, because that round's
        // request reads code and its reply calls viewCallback.
        this.code = code;
        viewCallback = callback;
        loopCheckAuxiliaryAvailable();
    }

    protected void startRefreshTime() {
        if (durationTextView != null) {
            durationTextView.setVisibility(VISIBLE);
            durationTextView.start();
        }
    }


    // polls the auxiliary device status every 5 seconds
    private void loopCheckAuxiliaryAvailable() {
        realCheckByNet(code);
        // Clearing before posting keeps at most one round queued: if start is called twice, the
        // second call replaces the pending message instead of adding a second 5-second chain.
        handler.removeMessages(MSG_CHECK_AUXILIARY_AVAILABLE);
        handler.sendEmptyMessageDelayed(MSG_CHECK_AUXILIARY_AVAILABLE, 5_000);
    }

    /**
     * The dialog closed (the second phone came online, or the user cancelled): polling stops and a
     * reply still on its way is dropped, so the outcome is reported once.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(MSG_CHECK_AUXILIARY_AVAILABLE);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void realCheckByNet(String code) {
        // Each round runs the blocking request on a new thread and returns to the main thread; an
        // exception from the request becomes parsingData(""), the cancel path.
        disposable = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                String url = Consts.BASE_URL + "/stu/exam/skill/video/status" +
                        String.format("?code=%s", code);
                String value = HttpManager.getInstance().startRequest(url, getContext(), null, Consts.UID);
                emitter.onNext(value);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((v) -> {
            parsingData(v);
        }, throwable -> parsingData(""));

    }

    /**
     * Runs on the main thread. A null or empty body (or a failed request) cancels at once with a
     * toast, and a waiting side device finishes; either outcome ends the polling. Any other parsed
     * response simply waits for the next poll.
     */
    private void parsingData(String data) {
        PLog.i(data);
        if (data == null || data.isEmpty()) {
            ToastUtil.showTextToast(getContext(), "辅机数据异常");
            handler.removeMessages(MSG_CHECK_AUXILIARY_AVAILABLE);
            viewCallback.onCancel();

        } else {
            // Finishing needs all four checks to pass; for example, side_status 0 (offline) or 2
            // (exam running) leaves the already queued round in place, so another request goes out
            // 5 seconds after this round began.
            AuxiliaryStatusResp resp = JsonUtil.parseObject(data, AuxiliaryStatusResp.class);
            if (resp != null && resp.isSuccess() && resp.getData() != null
                    && resp.getData().getSide_status() == AuxiliaryStatusResp.STATUS_WAITING) {
                //辅机上线
                handler.removeMessages(MSG_CHECK_AUXILIARY_AVAILABLE);
                viewCallback.onFinish();
            }
        }
    }
}
