/*
 * Builds and runs a modal dialog in which the user types a captcha code for a request named by
 * requestType and requestId. createDialog inflates the layout and wires the listeners. The captcha
 * image comes either from the Base64 string passed in (type "4001") or from a network load (type
 * "4002"). All listeners, callbacks and the ResultHandler share this object's package-private
 * fields, above all the int state, which selects what the sure, cancel and back actions do.
 * Network callbacks post messages to handler, and only handler applies their results to the views.
 */
package com.milalix.locker.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.CheckImageResult;

/**
 * 安全验证码输入对话框
 */
public final class SecurityCodeDialog implements View.OnKeyListener {

    /**
     * 上下文
     */
    Context context;
    /**
     * 主dialog
     */
    Dialog dialog;
    /**
     * 异步任务
     */
    AsyncTask<?, ?, ?> imageTask = null;
    /**
     * 加载框对话框
     */
    Dialog loadingDialog;
    /**
     * 主消息页面容器
     */
    View scrollView;
    /**
     * 退出等提示信息
     */
    TextView exitHintView;
    /**
     * 图片加载失败时显示的容器
     */
    private LinearLayout imgFailedLayout;
    /**
     * 提示标题
     */
    TextView titleView;
    /**
     * 提示信息
     */
    TextView hintView;
    /**
     * 刷新按钮
     */
    TextView getImageView;
    /**
     * 验证码图片
     */
    ImageView imageView;
    /**
     * 用户输入框
     */
    EditText codeInput;
    /**
     * 取消按钮
     */
    Button cancelButton;
    /**
     * 确认按钮
     */
    Button sureButton;
    /**
     * 消息框
     */
    Toast toast;
    /**
     * 加载次数提示
     */
    private TextView countView;
    /**
     * 提示信息
     */
    private TextView noticeView;
    /**
     * 提交次数提示
     */
    private TextView errorView;
    /**
     * 标签
     */
    String logTag = "SecurityCodeUtil";
    /**
     * 请求类型
     */
    String requestType;
    /**
     * 请求id
     */
    String requestId;
    /**
     * 加载次数格式化
     */
    private String loadCountFormat;
    /**
     * 提交时次数格式化
     */
    private String submitCountFormat;
    /**
     * 最大请求验证图片次数
     */
    int maxImgLoadCount = 6;
    /**
     * 最大提交验证码次数
     */
    int maxSubmitCount = 3;
    /**
     * 积分值
     */
    int integralValue;

    /**
     * These constants label updateViewState's cases. Listeners and ResultHandler compare state
     * with bare numbers and server state ids instead, where 2 means the exit prompt is shown and 3
     * means a final message is shown.
     */
    private final int stateInitial = 1;
    private final int stateImgLoaded = 2;
    private final int stateInputWait = 3;
    private final int stateImgFailed = 4;
    private final int stateSubmitting = 5;
    private final int stateSubmitOk = 6;
    private final int stateSubmitFail = 7;
    private final int stateSubmitErr = 8;
    /**
     * Starts at 1, a value SubmitClickListener accepts for submitting.
     */
    int state = stateInitial;

    private final int resultOk = 1;
    private final int resultNetErr = 2;
    private final int resultCodeErr = 3;
    private final int resultTimeout = 4;

    /**
     * Base64 image that only createDialog uses, for type "4001"; the shorter constructor leaves it
     * null.
     */
    private String imageBase64;

    /**
     * Leaves integralValue at 0 and imageBase64 null, so with type "4001" decodeBitmap gets null
     * and the image view stays empty.
     */
    public SecurityCodeDialog(Context context, String requestType,
                              String requestId) {
        this.context = context;
        this.requestType = requestType;
        this.requestId = requestId;
        imageBase64 = null;
        // The format strings are read once here; updateViewState fills them with String.format and
        // the remaining count.
        loadCountFormat = context.getResources().getString(
                R.string.security_loadimgcount);
        submitCountFormat = context.getResources().getString(
                R.string.security_submitCountCut);
    }

    public SecurityCodeDialog(Context context, String requestType,
                              String requestId, String imageBase64, int integralValue) {
        this.context = context;
        this.requestType = requestType;
        this.requestId = requestId;
        this.imageBase64 = imageBase64;
        this.integralValue = integralValue;
        loadCountFormat = context.getResources().getString(
                R.string.security_loadimgcount);
        submitCountFormat = context.getResources().getString(
                R.string.security_submitCountCut);
    }

    /**
     * 创建dialog
     */
    public final Dialog createDialog() {
        dialog = new Dialog(context, R.style.dialog);
        // With setCancelable(false), back cannot close the dialog by itself; BackKeyListener,
        // attached below, decides instead.
        dialog.setCancelable(false);
        View layout = View.inflate(context, R.layout.security_inputdialog, null);
        scrollView = layout.findViewById(R.id.security_scrollview);
        exitHintView = (TextView) layout
                .findViewById(R.id.security_exithint_tv);
        imgFailedLayout = (LinearLayout) layout
                .findViewById(R.id.security_imgfaild_ll);
        countView = (TextView) layout.findViewById(R.id.security_count_tv);
        noticeView = (TextView) layout.findViewById(R.id.security_notice1_tv);
        errorView = (TextView) layout.findViewById(R.id.security_err_tv);
        titleView = (TextView) layout.findViewById(R.id.security_title);
        hintView = (TextView) layout.findViewById(R.id.security_hint_tv);
        getImageView = (TextView) layout.findViewById(R.id.security_getimg_tv);
        imageView = (ImageView) layout.findViewById(R.id.security_img);
        codeInput = (EditText) layout
                .findViewById(R.id.security_securitycode_ed);
        cancelButton = (Button) layout.findViewById(R.id.security_cancel_btn);
        sureButton = (Button) layout.findViewById(R.id.security_sure_btn);
        // Type "4001" decodes the image given to the constructor at once, and no image request is
        // made.
        if ("4001".equals(requestType)) {
            Bitmap bitmap = decodeBitmap(imageBase64);
            imageView.setImageBitmap(bitmap);
        }

        // 绑定各事件
        getImageView.setOnClickListener(new RefreshImageClickListener(this));
        cancelButton.setOnClickListener(new ExitClickListener(this));
        sureButton.setOnClickListener(new SubmitClickListener(this));

        dialog.setContentView(layout); // 设置content区域并开始显示
        // The dialog is shown before a "4002" load starts, so the load begins with the dialog
        // already visible.
        dialog.show();

        if ("4002".equals(requestType)) {
            loadImageCode();
        }

        // 绑定返回键监听
        dialog.setOnKeyListener(new BackKeyListener(this));
        // The cancel listener does nothing, so cancelling from any path only closes the dialog.
        dialog.setOnCancelListener(new DialogCancelListener(this));

        return dialog;
    }

    /**
     * 将Base64字符串解码为图片，失败时返回null
     */
    static Bitmap decodeBitmap(String data) {
        // Any exception, such as bad Base64 input, is caught and gives null; BitmapFactory also
        // returns null for bytes it cannot decode.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 返回键时若软键盘状态未指定则切换软键盘
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 切换软键盘
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            new StringBuilder(String.valueOf(((Activity) context).getWindow()
                    .getAttributes().softInputMode)).append("--ddddd")
                    .toString();
            // Only when the window's soft input mode is SOFT_INPUT_STATE_UNSPECIFIED is the
            // keyboard toggled and the key consumed; otherwise false lets back pass on.
            if (((Activity) context).getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                InputMethodManager imm = (InputMethodManager) context
                        .getApplicationContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }

    /**
     * 消息提示信息
     *
     * @param msg 消息
     */
    void showToast(int msg) {
        // The first call creates the toast through CommonUtils, and later calls reuse that same
        // Toast object with a fresh view.
        if (toast != null) {
            View layout = CommonUtils.createToastView(context,
                    2, context.getResources().getString(
                            msg));
            toast.setView(layout);
            toast.show();
        } else {
            toast = CommonUtils.showToast(context, 2,
                    context.getResources().getString(msg), Gravity.BOTTOM);
        }
    }

    /**
     * 界面更新状态
     *
     * @param state     状态
     * @param loadCount 加载次数
     */
    final void updateViewState(int state, int loadCount) {

        // For states 1, 4 and 5, loadCount means loads left; for state 6 it means submits left.
        // The default branch ignores it and shows the failed-image layout with a reload label.
        switch (state) {
            case stateInitial:
                imgFailedLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                getImageView.setText(R.string.security_getimg);
                noticeView.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.format(loadCountFormat, loadCount));

                // Zero loads left disables and greys the refresh button. No method here makes it
                // clickable again, so it stays off for the dialog's lifetime.
                if (loadCount == 0) {
                    getImageView.setClickable(false);
                    getImageView.setTextColor(context.getResources().getColor(
                            R.color.color_707070));
                }

                break;
            case stateImgFailed:// 图片获取失败
                imgFailedLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                getImageView.setText(R.string.security_getimg);
                noticeView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.format(loadCountFormat, loadCount));
                break;
            case stateSubmitting:
                // State 5 disables refresh whatever the count is.
                getImageView.setClickable(false);
                getImageView.setTextColor(context.getResources().getColor(
                        R.color.color_707070));
                getImageView.setText(R.string.security_getimg);
                noticeView.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.format(loadCountFormat, loadCount));
                break;
            case stateSubmitOk:
                noticeView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                // Example: with maxSubmitCount 3 and checkCount "1", ResultHandler passes 2, and
                // the error line shows the submit format filled with 2.
                errorView.setText(String.format(submitCountFormat, loadCount));
                break;
            default:
                imgFailedLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                noticeView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                getImageView.setText(R.string.security_loadimgref);
                countView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 在对话框内显示提示信息
     *
     * @param hintmsg 提示内容
     * @param tittle  标题
     * @param sure    确认按钮文字
     * @param cancel  取消按钮文字，为null时隐藏取消按钮
     */
    final void showMessage(String hintmsg, String tittle, String sure,
                           String cancel) {
        // Hides the input area and shows the text in its place until SubmitClickListener's state-2
        // branch brings the input back.
        scrollView.setVisibility(View.GONE);
        exitHintView.setVisibility(View.VISIBLE);
        exitHintView.setText(hintmsg);
        titleView.setText(tittle);
        sureButton.setText(sure);

        // A null cancel label hides the cancel button and leaves only sure, whose action then
        // depends on state.
        if (cancel == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancel);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新加载验证码图片，正在运行的任务先被取消
     */
    final void loadImageCode() {
        // If a running task will not cancel, canRequest becomes false and no new request starts,
        // though imageTask is still cleared.
        boolean canRequest = true;
        if (imageTask != null
                && imageTask.getStatus() == AsyncTask.Status.RUNNING) {
            canRequest = imageTask.cancel(true);
        }

        // 移除尚未处理的图片请求结果消息
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }

        imageTask = null;

        if (canRequest) {
            // The returned task is kept so the next call can cancel it; ImageLoadCallback sends
            // its result back through handler.
            imageTask = new CheckImageResult().requestCheckImage(context, new ImageLoadCallback(this), requestType, requestId);
        }
    }

    /**
     * Field initializers run before either constructor body, so handler exists before createDialog
     * can call loadImageCode. The no-argument Handler constructor binds it to the looper of the
     * thread that builds the dialog.
     */
    Handler handler = new ResultHandler(this); // 处理图片加载与提交的返回内容
}
