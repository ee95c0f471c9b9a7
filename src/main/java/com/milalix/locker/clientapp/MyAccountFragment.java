/*
 * Shows the account tab: user name, round avatar, credit totals and rows that open other screens.
 * onCreateView binds the views and row listeners. onActivityCreated then fills them from
 * preferences through loadUserInfo and starts a MyInfo load. MyAccountLoadCallback stores that
 * load's result in userInfo and posts message 1 to MyAccountHandler, which dismisses the loading
 * dialog and calls applyUserInfo. The last bean and its loaded flag live in static UiState fields,
 * shared with the callback and saved into instance state. Avatar changes go through userPicBitmap
 * and handler message 0, so the image view is set from the handler.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.BaseResult;
import com.milalix.locker.common.bean.MyInfo;
import com.milalix.locker.common.bean.UserInfo;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.util.AccountUtil;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.ImageStorage;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.SecurityCodeDialog;

public final class MyAccountFragment extends Fragment implements View.OnClickListener {
    /**
     * Round avatar prepared by loadUserInfo or applyUserInfo. Handler message 0 shows it, or the
     * default head when it is null.
     */
    Bitmap userPicBitmap;
    ImageView userPicView;
    private String userPicUrl;
    /**
     * Set by MyAccountLoadCallback.onStart only while UiState.myInfoLoaded is false. Handler
     * message 1 dismisses it if it is still showing.
     */
    Dialog loadingDialog;
    private RelativeLayout playLayout;
    private RelativeLayout exchangeLayout;
    private RelativeLayout uploadingLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout orderListLayout;
    private RelativeLayout huanliangLayout;
    private ImageView playIcon;
    private ImageView exchangeIcon;
    private ImageView uploadingIcon;
    private ImageView huanliangIcon;
    private ImageView collectIcon;
    private ImageView settingIcon;
    private ImageView orderListIcon;
    private TextView playLabel;
    private TextView exchangeLabel;
    private TextView uploadingLabel;
    private TextView huanliangLabel;
    private TextView collectLabel;
    private TextView settingLabel;
    private TextView orderListLabel;
    private View userInfoEditView;
    private TextView userNameView;
    private TextView totalJfView;
    private TextView canUsedJfView;
    private String nickName;
    private View exchangeButton;
    private View moreLayout;
    /**
     * Shared with UploadingClickListener. The first toast shown is kept, and later messages
     * replace its view and show the same Toast again.
     */
    Toast toast;
    /**
     * Host activity, set in onAttach. The row listeners, image helpers, dialogs and tab switching
     * all use it, so it must be set before any of them run.
     */
    MainTabHost mainTab;
    private LoadCallback userInfoCallback;
    /**
     * Result handed over by MyAccountLoadCallback.onResult and read by handler message 1. It may
     * be null or a non-MyInfo result, which applyUserInfo ignores.
     */
    BaseResult userInfo = null;

    /**
     * Callbacks post messages 0, 1 and 8 here. MyAccountHandler drops them once the fragment is no
     * longer added.
     */
    Handler uiHandler = new MyAccountHandler(this);

    /**
     * Fills the name and avatar from preferences with no network call, so it must run after
     * onCreateView has bound the views. When logged in it uses the nickName and userPicURL
     * preferences. Otherwise it shows the default name string, clears the URL and hides the
     * order-list row. The URL only decides whether to try an avatar; the bitmap itself comes from
     * ImageStorage.getAvatarBitmap.
     */
    final void loadUserInfo() {
        boolean isLogin = PrefsHelper.getBoolean("is_eaccount_login", false);
        if (isLogin) {
            nickName = PrefsHelper.getString("nickName", "");
            userPicUrl = PrefsHelper.getString("userPicURL", "");
        } else {
            nickName = getResources().getString(
                    R.string.myaccount_defaultusername);
            userPicUrl = "";
            orderListLayout.setVisibility(View.GONE);
        }
        // A logged-in user with no saved nickName gets the empty-string default, so the name view
        // is cleared rather than left unchanged.
        if (nickName != null)
            userNameView.setText(nickName);
        // An empty URL shows the default head at once. A non-empty URL with no stored bitmap
        // leaves the current image as it was.
        if (!userPicUrl.equals("")) {
            Bitmap userpic = ImageStorage.getAvatarBitmap(mainTab);
            if (userpic != null) {
                // The avatar is rounded to 68.5dp converted to pixels for this screen's density,
                // then shown through message 0 instead of set directly.
                userPicBitmap = CommonUtils.toRoundBitmap(userpic,
                        CommonUtils.dp2px(mainTab, 68.5f));
                uiHandler.sendEmptyMessage(0);
            }
        } else showDefaultAvatar();
    }

    /**
     * Created at most once per fragment instance in onResume and never reset, so a second
     * notification extra does not open another dialog.
     */
    private Dialog notificationDialog = null;

    /**
     * Applies a loaded account result. Only state 0 or -203 with a MyInfo bean is used; null or
     * any other state or type leaves every view unchanged. The bean goes into
     * UiState.myInfo and myInfoLoaded is set, so later loads skip the loading dialog and
     * a saved state can restore it.
     */
    final void applyUserInfo(BaseResult result) {
        if (result != null
                && (result.getStateId() == 0 || result.getStateId() == -203)) {
            if (result instanceof MyInfo) {
                MyInfo info = (MyInfo) result;
                UiState.myInfo = info;
                UiState.myInfoLoaded = true;
                boolean isLogin = PrefsHelper.getBoolean("is_eaccount_login",
                        false);
                if (isLogin) {
                    nickName = info.getUserName() == null ? "" : info
                            .getUserName();
                    userPicUrl = info.getUserPhoto() == null ? "" : info
                            .getUserPhoto();
                } else {
                    nickName = "";
                    userPicUrl = "";
                }

                // Only a non-empty name is shown and written back to the nickName preference,
                // which loadUserInfo reads on the next start.
                if (!nickName.equals("")) {
                    userNameView.setText(nickName);
                    PrefsHelper.putString("nickName", nickName);
                }

                // The avatar bitmap again comes from ImageStorage rather than from the URL in the
                // bean; the URL only gates the attempt.
                if (!userPicUrl.equals("")) {
                    Bitmap userpic = ImageStorage.getAvatarBitmap(mainTab);
                    if (userpic != null) {
                        userPicBitmap = CommonUtils.toRoundBitmap(userpic,
                                CommonUtils.dp2px(mainTab, 68.5f));
                        uiHandler.sendEmptyMessage(0);
                    }
                    if (userpic != null) {
                        userPicBitmap = CommonUtils.toRoundBitmap(userpic,
                                CommonUtils.dp2px(mainTab, 68.5f));
                        uiHandler.sendEmptyMessage(0);
                    }
                }
                // State -203 passes the check above but shows placeholder text in both credit
                // fields. Only state 0 shows getUserCredits and getRealtimeJF.
                if (info.getStateId() != 0) {
                    canUsedJfView.setText("---");
                    totalJfView.setText("---");
                } else {
                    canUsedJfView.setText(info.getUserCredits());
                    totalJfView.setText(info.getRealtimeJF());
                }
            }
        }
    }

    /**
     * Decodes the bundled default head and rounds it to the same 68.5dp size used for loaded
     * avatars. It is called directly from loadUserInfo, and from handler message 0 when
     * userPicBitmap is null.
     */
    final void showDefaultAvatar() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.default_head);
        bitmap = CommonUtils.toRoundBitmap(bitmap,
                CommonUtils.dp2px(mainTab, 68.5f));
        userPicView.setImageBitmap(bitmap);
    }

    public MyAccountFragment() {
    }

    /**
     * The order matters. Cached preferences are shown first, then saved state is restored into
     * UiState, then a network load starts. Last, any bean already in UiState is applied at once,
     * so a restored screen shows its data before the new result arrives.
     */
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String MyAccount = "MyAccount   onActivityCreated  MY_GETDATA >>"
                + UiState.myInfoLoaded + "  MY_BEAN  "
                + UiState.myInfo + "  savedInstanceState "
                + savedInstanceState;
        loadUserInfo();
        // Restored before the callback is built, because MyAccountLoadCallback.onStart reads
        // myInfoLoaded to decide whether to show the loading dialog.
        if (savedInstanceState != null) {
            UiState.myInfoLoaded = savedInstanceState
                    .getBoolean("MY_GETDATA");
            UiState.myInfo = (MyInfo) savedInstanceState
                    .getSerializable("MY_BEAN");
        }
        MyAccount = "MyAccount   onActivityCreated  MY_GETDATA >>"
                + UiState.myInfoLoaded + "  MY_BEAN  "
                + UiState.myInfo;
        // onStart of this callback decides whether to show the loading dialog, so myInfoLoaded
        // must already hold its restored value when the load begins.
        userInfoCallback = new MyAccountLoadCallback(this);
        new MyInfo().loadMyInfo(mainTab, userInfoCallback);
        // On a first start UiState.myInfo can still be null. In that case this line only paints
        // when an earlier load or saved state supplied a bean.
        applyUserInfo(UiState.myInfo);
    }

    /**
     * Casting to MainTabHost means attaching this fragment to any other activity throws
     * ClassCastException. The field is set before super so later lifecycle calls can use it.
     */
    public final void onAttach(Activity activity) {
        mainTab = (MainTabHost) activity;
        super.onAttach(activity);
    }

    /**
     * Handles the user-info header and the go-to-exchange button; other ids fall through. For the
     * header, offline and logged in opens UserInfoActivity with the stored UserInfo in a bundle
     * under "uInfo". Offline and logged out shows a no-network toast. Online and logged in asks
     * AccountUtil to fetch user info, with uiHandler as the reply target. Online with no login
     * flag stored, or with the flag false, starts MoreFragment.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_userinfo_edit:
                // The instance returned here is not used; the offline branches below call
                // AccountUtil statics only.
                AccountUtil.getInstance(mainTab, mainTab);

                if (!NetworkUtil.isNetworkConnected(mainTab)) {

                    boolean isLogin = PrefsHelper.getBoolean(
                            "is_eaccount_login", false);
                    // 判断登录状态
                    if (isLogin) {
                        // 登录状态,跳转编辑
                        Intent intent = new Intent(mainTab, UserInfoActivity.class);
                        UserInfo uInfo = AccountUtil.loadUserInfo();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userInfo", uInfo);
                        intent.putExtra("uInfo", bundle);
                        mainTab.startActivity(intent);
                    } else {
                        // 未登陆状态
                        if (toast != null) {
                            View view = CommonUtils.createToastView(
                                    mainTab,
                                    2,
                                    getResources().getString(
                                            R.string.account_no_network));
                            toast.setView(view);
                            toast.show();
                        } else {
                            toast = CommonUtils.showToast(
                                    mainTab,
                                    2,
                                    getResources().getString(
                                            R.string.account_no_network),
                                    Gravity.BOTTOM);
                        }
                    }
                } else {
                    // 网络正常
                    boolean hasLoginState = PrefsHelper.contains("is_eaccount_login");
                    // contains separates "never stored" from "stored as false". Both of those
                    // cases start the same screen.
                    if (hasLoginState) {
                        boolean isLogin = PrefsHelper.getBoolean(
                                "is_eaccount_login", false);
                        if (isLogin) {
                            // Unlike the other getInstance calls, this one passes the application
                            // context. Replies to fetchUserInfo are delivered to uiHandler.
                            AccountUtil.getInstance(
                                    mainTab.getApplicationContext(), mainTab)
                                    .fetchUserInfo(uiHandler);
                        } else {
                            AccountUtil.getInstance(mainTab, mainTab);
                            startActivity(new Intent(mainTab,
                                    MoreFragment.class));

                        }
                    } else {

                        AccountUtil.getInstance(mainTab, mainTab);
                        startActivity(new Intent(mainTab, MoreFragment.class));
                    }
                }
                break;
            case R.id.button_go_to_exchange:
                // Switches the host's tabs to index 2 instead of starting a new activity.
                mainTab.selectTab(2);
                break;
            default:
                break;
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates my_account and binds every view and listener. Each menu row includes the same item
     * layout, so its icon and label are found by the shared myitem_image and myitem_textview ids,
     * searched inside that row's own container.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater
                .inflate(R.layout.my_account, container, false);
        userInfoEditView = view.findViewById(R.id.layout_userinfo_edit);
        userInfoEditView.setOnClickListener(this);
        userPicView = (ImageView) view.findViewById(R.id.imageView_user_pic);
        moreLayout = (LinearLayout) view.findViewById(R.id.lay_more);
        userInfoEditView.setOnClickListener(this);
        userNameView = (TextView) view.findViewById(R.id.textView_user_name);
        // Adds a shadow of radius 1, offset one pixel down, behind the user name.
        userNameView.setShadowLayer(1f, 0, 1, 0xFF8A4223);
        totalJfView = (TextView) view.findViewById(R.id.textView_total_jf);
        canUsedJfView = (TextView) view.findViewById(R.id.textView_can_used_jf);
        exchangeButton = view.findViewById(R.id.button_go_to_exchange);
        exchangeButton.setOnClickListener(this);
        playLayout = (RelativeLayout) view.findViewById(R.id.lay_play);
        playIcon = (ImageView) view.findViewById(R.id.lay_play).findViewById(
                R.id.myitem_image);
        playLabel = (TextView) view.findViewById(R.id.lay_play).findViewById(
                R.id.myitem_textview);
        exchangeLayout = (RelativeLayout) view.findViewById(R.id.lay_exchange);
        exchangeIcon = (ImageView) view.findViewById(R.id.lay_exchange)
                .findViewById(R.id.myitem_image);
        exchangeLabel = (TextView) view.findViewById(R.id.lay_exchange)
                .findViewById(R.id.myitem_textview);
        uploadingLayout = (RelativeLayout) view.findViewById(R.id.lay_uploading);
        uploadingIcon = (ImageView) view.findViewById(R.id.lay_uploading)
                .findViewById(R.id.myitem_image);
        uploadingLabel = (TextView) view.findViewById(R.id.lay_uploading)
                .findViewById(R.id.myitem_textview);
        collectLayout = (RelativeLayout) view.findViewById(R.id.lay_collect);
        collectIcon = (ImageView) view.findViewById(R.id.lay_collect)
                .findViewById(R.id.myitem_image);
        collectLabel = (TextView) view.findViewById(R.id.lay_collect)
                .findViewById(R.id.myitem_textview);
        settingLayout = (RelativeLayout) view.findViewById(R.id.lay_setting);
        settingIcon = (ImageView) view.findViewById(R.id.lay_setting)
                .findViewById(R.id.myitem_image);
        settingLabel = (TextView) view.findViewById(R.id.lay_setting)
                .findViewById(R.id.myitem_textview);
        huanliangLayout = (RelativeLayout) view.findViewById(R.id.lay_huanliang);
        huanliangIcon = (ImageView) view.findViewById(R.id.lay_huanliang)
                .findViewById(R.id.myitem_image);
        huanliangLabel = (TextView) view.findViewById(R.id.lay_huanliang)
                .findViewById(R.id.myitem_textview);
        // 设置ICON的图标
        playIcon.setImageResource(R.drawable.how_get_count);
        exchangeIcon.setImageResource(R.drawable.exchanged_item);
        uploadingIcon.setImageResource(R.drawable.uploading_item);
        collectIcon.setImageResource(R.drawable.collect_item);
        settingIcon.setImageResource(R.drawable.setting_item);
        huanliangIcon.setImageResource(R.drawable.huanliang_item);
        // 设置文字
        playLabel.setText(getString(R.string.how_get_credit));
        exchangeLabel.setText(getString(R.string.exchanged_items));
        huanliangLabel.setText(getString(R.string.huanliang_items));
        uploadingLabel.setText(getString(R.string.my_uploading));
        collectLabel.setText(R.string.my_favourite);
        settingLabel.setText(R.string.my_setting);
        // Each row gets its own listener holding this fragment. The listener reads mainTab and
        // toast from the fragment at click time, not when it is built.
        playLayout.setOnClickListener(new PlayClickListener(this));
        exchangeLayout.setOnClickListener(new RecordClickListener(this));
        uploadingLayout
                .setOnClickListener(new UploadingClickListener(this));
        huanliangLayout.setOnClickListener(new AdClickListener(this));
        collectLayout.setOnClickListener(new TracksClickListener(this));
        settingLayout.setOnClickListener(new SettingClickListener(this));
        orderListIcon = (ImageView) view
                .findViewById(R.id.lay_exchangeorderlist).findViewById(
                        R.id.myitem_image);
        orderListLabel = (TextView) view
                .findViewById(R.id.lay_exchangeorderlist).findViewById(
                        R.id.myitem_textview);
        orderListIcon.setImageResource(R.drawable.myorderlist_item);
        orderListLabel.setText(getString(R.string.exchangedorderlist));
        // The order-list row is made visible only here. It gets its click listener only when
        // logged in, and loadUserInfo hides it again on logout.
        orderListLayout = (RelativeLayout) view
                .findViewById(R.id.lay_exchangeorderlist);
        boolean isLogin = PrefsHelper.getBoolean("is_eaccount_login", false);
        if (isLogin) {
            orderListLayout.setVisibility(View.VISIBLE);
            orderListLayout
                    .setOnClickListener(new ExchangeOrderClickListener(this));
        } else {
            orderListLayout.setVisibility(View.GONE);
        }
        return view;

    }

    public final void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the header from preferences only while tab index 3 is current. If the host carries
     * an activity notification id, a SecurityCodeDialog is built for that id, and only once per
     * fragment. Whenever extras is non-null it is cleared, so the same extras are handled on one
     * resume only.
     */
    public final void onResume() {
        super.onResume();
        String resume = "MyAccount  onResume   ---" + mainTab.getCurrentIndex();
        if (mainTab.getCurrentIndex() == 3) {
            loadUserInfo();
        }
        if (mainTab.extras != null) {
            String extras = mainTab.extras + " ";
            if (mainTab.extras.containsKey("ActivityNotification_ActivityID")) {
                int activityID = mainTab.extras
                        .getInt("ActivityNotification_ActivityID");
                if (notificationDialog == null)
                    notificationDialog = new SecurityCodeDialog(mainTab,
                            "4002", activityID + "").createDialog();
            }
            mainTab.extras = null;
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("MY_BEAN", UiState.myInfo);
        outState.putBoolean("MY_GETDATA", UiState.myInfoLoaded);
    }

}
