/*
 * Background logout for UserInfoActivity. onPreExecute shows a loading dialog. doInBackground
 * clears login data, the stored id and token, the account when online, and then all caches.
 * onPostExecute dismisses the dialog and always finishes the activity.
 */
package com.milalix.locker.clientapp;

import android.os.AsyncTask;
import android.view.Gravity;

import com.milalix.locker.common.util.CacheCleaner;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.LoadingDialog;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;

final class LogoutTask extends AsyncTask
{
  final UserInfoActivity activity;

  private LogoutTask(UserInfoActivity activity)
  {
    this.activity = activity;
  }

  /**
   * This is the only constructor reachable from other classes; the byte argument is ignored.
   */
  LogoutTask(UserInfoActivity activity, byte unused)
  {
    this(activity);
  }

  private Integer logout()
  {
    try
    {
      // CacheCleaner is set up with the app context before each static clear call.
      CacheCleaner.getInstance(this.activity.appContext);
      CacheCleaner.clearLoginData();
    } catch (Exception e) {
      e.printStackTrace();
      // A failure here returns -1 before the preferences or the account are touched.
      return Integer.valueOf(-1);
    }

    PrefsHelper.putString("userId", null);
    PrefsHelper.putString("userToken", null);

    // Without a network connection the account is left as is, and the logout still returns 0.
    if (NetworkUtil.isNetworkAvailable(this.activity.getApplicationContext())) {
      this.activity.accountUtils.clearAccount();
    }

    try
    {
      CacheCleaner.getInstance(this.activity.appContext);
      CacheCleaner.clearAllCaches();
    } catch (Exception e) {
      e.printStackTrace();
      return Integer.valueOf(-1);
    }

    return Integer.valueOf(0);
  }

  @Override
  protected final Object doInBackground(Object[] objs)
  {
    return logout();
  }

  @Override
  protected final void onPostExecute(Object o)
  {
    Integer result = (Integer)o;

    if (this.activity.dialog != null) {
      this.activity.dialog.dismiss();
    }

    // On -1 a toast is shown, but the activity is finished either way.
    if (-1 == result.intValue()) {
      CommonUtils.showToast(this.activity.activity, 2, "再按一次退出划度锁屏", Gravity.BOTTOM);
    }

    this.activity.finish();
  }

  @Override
  protected final void onPreExecute() {
    this.activity.dialog = LoadingDialog.createLoadingDialog(this.activity.activity);
  }
}
