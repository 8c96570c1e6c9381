/*
 * Hosts the app's four-tab main screen and runs its startup work: it asks for storage permission,
 * builds the bottom bar from a server response, caches profile fields in SPUtils, prompts once for
 * notification access and sets push tags. A version check compares the server's app_version with
 * the installed versionCode and, when it is newer, shows UpdateDialog; its button leads through
 * checkIsAndroidO to initApk, whose WorkThread streams the APK to external storage while updating
 * a ProgressBarDialog. The thread posts COMPLETED to handler, which calls installApk on the main
 * thread; the installer opens only when the archive's package name and signatures match the
 * installed app. EventBus links the activity to its fragments in both directions.
 */
package com.jallanex.myleague.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.eventBus.Data;
import com.jallanex.myleague.eventBus.SetNoticeData;
import com.jallanex.myleague.home.HomeFragment;
import com.jallanex.myleague.main.bottom.BottomBar;
import com.jallanex.myleague.main.bottom.BottomBarTab;
import com.jallanex.myleague.my.MyFragment;
import com.jallanex.myleague.pond.PondFragment;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.tribe.TribeFragment;
import com.jallanex.myleague.utils.NotificationsUtils;
import com.jallanex.myleague.utils.ProgressBarDialog;
import com.jallanex.myleague.utils.SPUtils;
import com.jallanex.myleague.utils.toast_utils.DialogToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as listener for main_tv clicks, for the UpdateDialog button (OnUpdateIvClick, which
 * starts the install flow) and for the progress dialog's cancel button, whose handler does
 * nothing.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, UpdateDialog.OnUpdateListener, ProgressBarDialog.ProgressBarListener {
    private TextView mainTv;
    private BottomBar mBottomBar;
    private UpdateDialog updateDialog;
    /**
     * Assigned in the version-check callback and read by WorkThread; in this class updateDialog is
     * shown only after this field is assigned, so the download starts with the server's URL.
     */
    private String app_download_url = "";
    private DialogToast dialogToast;
    /**
     * The only message code handler reacts to; WorkThread sends it after a successful download and
     * after a failed one alike.
     */
    private static final int COMPLETED = 0;
    /**
     * Replaced by each initApk call; the download loop updates it from the worker thread and
     * handler dismisses it.
     */
    private ProgressBarDialog pd;
    private static final int REQUEST_CODE_PERMISSION_SINGLE = 100;
    private static final int INSTALL_PERMISS_CODE = 400;
    private static final int REQUEST_CODE_SETTING = 300;
    private static final int NOTICE_PERMISS_CODE = 500;

    /**
     * Static, so it keeps counting across instances in the same process; it is incremented before
     * each setTags call, so the first call sends 2 and every later call sends a new number.
     */
    private static int sequence = 1;


    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        MyApplication.addDestoryActivity(this, "mainActivity");

        EventBus.getDefault().register(this);
        ImmersionBar.with(this).
                statusBarDarkFont(true, 0.2f).
                init();

        mainTv = bindView(R.id.main_tv);
        mBottomBar = bindView(R.id.bottomBar);

        mainTv.setOnClickListener(this);
        // Used only by installApk to report a failed or rejected download.
        dialogToast = new DialogToast(this, R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);

        updateDialog = new UpdateDialog(this, R.style.dialog);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setOnUpdateListener(this);

        // callback(this) routes the result to the methods annotated with request code 100; when
        // the system calls for a rationale, the library's default explanation dialog is shown
        // before the request is asked again.
        AndPermission.with(this).requestCode(REQUEST_CODE_PERMISSION_SINGLE).permission(
                Permission.STORAGE).callback(this).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                // 这里直接显示默认的权限说明对话框
                AndPermission.rationaleDialog(MainActivity.this, rationale).show();
            }
        }).start();
    }

    /**
     * The fragment order here must match the tab order built in initMainBean: 0 home, 1 tribe, 2
     * pond, 3 my; index 3 is also the tab that onResume badges.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(HomeFragment.newInstance());
        fragmentList.add(TribeFragment.newInstance());
        fragmentList.add(PondFragment.newInstance());
        fragmentList.add(MyFragment.newInstance());
        initMainBean(fragmentList);

        // app_version is read as an integer and compared with the installed versionCode: a server
        // "12" against an installed 11 shows the dialog with upgrade_log, while "11" shows
        // nothing. app_version and upgrade_log are read before app_download_url, so when either is
        // missing the JSONException skips the assignment and the dialog.
        Request.init(new MStringCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(String body, int code, int nextPage, String msg) {
                try {
                    String app_version = new JSONObject(body).getString("app_version");
                    String upgrade_log = new JSONObject(body).getString("upgrade_log");

                    app_download_url = new JSONObject(body).getString("app_download_url");
                    int versionCode = getVersionCode();

                    if (Integer.parseInt(app_version) > versionCode) {
                        updateDialog.setMessage(upgrade_log);
                        updateDialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // All twelve getString calls run before the first put, so one missing key throws before
        // anything is stored and the cached profile stays exactly as it was.
        Request.user_personal_details(new MStringCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(String body, int code, int nextPage, String msg) {
                try {
                    String avatar = new JSONObject(body).getString("avatar");
                    String phone = new JSONObject(body).getString("phone");
                    String nickname = new JSONObject(body).getString("nickname");
                    String auth = new JSONObject(body).getString("auth");
                    String alliance_code = new JSONObject(body).getString("alliance_code");
                    String realname = new JSONObject(body).getString("realname");
                    String paypwd_status = new JSONObject(body).getString("paypwd_status");
                    String user_id = new JSONObject(body).getString("user_id");
                    String has_bank = new JSONObject(body).getString("has_bank");
                    String mobile = new JSONObject(body).getString("mobile");
                    String pid_nickname = new JSONObject(body).getString("pid_nickname");
                    String pid_phone = new JSONObject(body).getString("pid_phone");

                    SPUtils.put(MainActivity.this, "avatar", avatar);
                    SPUtils.put(MainActivity.this, "phone", phone);
                    SPUtils.put(MainActivity.this, "nickname", nickname);
                    SPUtils.put(MainActivity.this, "auth", auth);
                    SPUtils.put(MainActivity.this, "alliance_code", alliance_code);
                    SPUtils.put(MainActivity.this, "realname", realname);
                    SPUtils.put(MainActivity.this, "paypwd_status", paypwd_status);
                    SPUtils.put(MainActivity.this, "user_id", user_id);
                    SPUtils.put(MainActivity.this, "has_bank", has_bank);
                    SPUtils.put(MainActivity.this, "mobile", mobile);
                    SPUtils.put(MainActivity.this, "pid_nickname", pid_nickname);
                    SPUtils.put(MainActivity.this, "pid_phone", pid_phone);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // isOldFirst is set to 1 before the dialog appears, so the prompt is shown at most once
        // per stored preferences, whichever button is pressed or if none is. It is offered only
        // while notifications are disabled for the app.
        boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(this);
        int isOldFirst = (int) SPUtils.get(MainActivity.this, "isOldFirst", 0);
        if (!notificationEnabled && isOldFirst == 0) {
            SPUtils.put(MainActivity.this, "isOldFirst", 1);
            // Falls back to an empty name in the title when app_name was never stored.
            String app_name = String.valueOf(SPUtils.get(MainActivity.this, "app_name", ""));
            MessageDialog.show(this, "'" + app_name + "'想给您发送通知", "'通知'可能包括提醒、声音和图标标记。这些可在'设置'中配置",
                    "去设置", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    goToSet();
                    return false;
                }
            }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    // Cancel reports both notice switches as "0" to the server.
                    setNotice("0", "0");
                    return true;
                }
            });
        }

        //根据通知开关设置推送标签
        Request.circuit_list(new MStringCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(String body, int code, int nextPage, String msg) {
                try {
                    String record = new JSONObject(body).getString("record");
                    String income = new JSONObject(body).getString("income");
                    Set<String> set = new HashSet<>();
                    if ("1".equals(record)) {
                        set.add("A");
                    }
                    if ("1".equals(income)) {
                        set.add("B");
                    }
                    sequence++;
                    setTags(sequence, set);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends both notice flags to the server; both callbacks are empty, so a failure leaves no
     * trace here.
     */
    private void setNotice(String profitNotice, String rewardNotice) {
        Request.circuit_offon(profitNotice, rewardNotice, new MStringCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(String body, int code, int nextPage, String msg) {

            }
        });
    }


    // 可变标签集合
    public void setTags(int k, Set<String> set) {  //k 为请求序列号
        JPushInterface.setTags(this, k, set);
    }

    /**
     * On every resume, one second later, asks the server for message status and shows the red mark
     * on tab 3 when type is "1", hiding it otherwise. The Runnable posted to handler runs directly
     * and never reaches handleMessage, so it cannot be mistaken for a COMPLETED message.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Request.message(new MStringCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(String body, int code, int nextPage, String msg) {
                        try {
                            String type = new JSONObject(body).getString("type");
                            // The tabs are added only when getdynamicname answers, so this can run
                            // before they exist; the null check then skips the badge.
                            BottomBarTab bottomBarTab = mBottomBar.getItem(3);
                            if (bottomBarTab != null) {
                                if ("1".equals(type)) {
                                    bottomBarTab.showRedCount();
                                } else {
                                    bottomBarTab.hideRedCount();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 1000);


    }

    /**
     * The bottom bar is built only inside the response callback; onError is empty, so if the
     * request fails no tabs are added and no fragment is attached.
     */
    private void initMainBean(List<Fragment> fragmentList) {
        Request.getdynamicname(new MStringCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(String body, int code, int nextPage, String msg) {
                MainBean mainBean = JsonUtils.parse2Obj(body, MainBean.class);
                // Tabs are added in the same order as fragmentList, so tab i shows fragment i once
                // setDatas binds them into tabContainerLayout.
                mBottomBar.addItem(new BottomBarTab(MainActivity.this, 0, mainBean.getIndex_name(), mainBean.getIndex_pic_yes(), mainBean.getIndex_pic_no()))
                        .addItem(new BottomBarTab(MainActivity.this, 0, mainBean.getFoot_team(), mainBean.getFoot_pic_yes(), mainBean.getFoot_pic_no()))
                        .addItem(new BottomBarTab(MainActivity.this, 0, mainBean.getProfit_name(), mainBean.getProfit_pic_yse(), mainBean.getProfit_pic_no()))
                        .addItem(new BottomBarTab(MainActivity.this, 0, mainBean.getMy_name(), mainBean.getMy_pic_yse(), mainBean.getMy_pic_no()));

                mBottomBar.setDatas(getSupportFragmentManager(), R.id.tabContainerLayout, fragmentList);
                // The listener is attached after this call, so selecting tab 0 here cannot reach
                // it and posts no event.
                mBottomBar.setCurrentItem(0);
                mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(int position, int prePosition, boolean isImageView) {
                        // Only tabs 1 and 3 notify their fragments, with Data(11) and Data(13);
                        // selecting tab 0 or 2 posts nothing.
                        switch (position) {
                            case 0:
                                break;
                            case 1:
                                EventBus.getDefault().post(new Data(11));
                                break;
                            case 2:
                                break;
                            case 3:
                                EventBus.getDefault().post(new Data(13));
                                break;
                        }
                    }

                    @Override
                    public void onTabUnselected(int position) {

                    }

                    @Override
                    public void onTabReselected(int position, boolean isImageView) {

                    }

                });
            }
        });

    }

    /**
     * Hiding main_tv and posting Data(31) together lets other subscribers react to the tap; types
     * 30 and 32 in getEventBus show and hide the same view from elsewhere.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tv:
                mainTv.setVisibility(View.GONE);
                EventBus.getDefault().post(new Data(31));
                break;

        }
    }

    /**
     * MAIN mode delivers on the UI thread, so the visibility change is valid whatever thread
     * posted. Every other Data type is ignored, including the 11, 13 and 31 this activity posts
     * itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Data data) {
        if (data.getType() == 30) {
            mainTv.setVisibility(View.VISIBLE);
        } else if (data.getType() == 32) {
            mainTv.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 switches to tab 1 and type 2 to tab 2; any other type leaves the selection unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSetNoticeData(SetNoticeData ses) {
        if (ses.getType() == 1) {
            mBottomBar.setCurrentItem(1);
        } else if (ses.getType() == 2) {
            mBottomBar.setCurrentItem(2);
        }
    }

    /**
     * 获取本地软件版本code
     */
    private int getVersionCode() {

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionCode;
    }

    /**
     * Called from UpdateDialog's update button; the download starts from here.
     */
    @Override
    public void OnUpdateIvClick() {
        checkIsAndroidO();
    }

    /**
     * Without unregistering, the bus would keep a reference to this activity after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs the network and file I/O off the main thread, where Android rejects network calls, and
     * hands the result back through handler because installApk shows UI.
     */
    private class WorkThread extends Thread {
        @Override
        public void run() {
            try {
                File file = getFileFromServer(app_download_url, pd);
                // A null file, returned when external storage is not mounted, also travels in this
                // message, so installApk treats it like a failed download.
                Message msg = new Message();
                msg.what = COMPLETED;
                msg.obj = file;
                handler.sendMessage(msg);
            } catch (Exception e) {
                // A failed download reaches handler as a COMPLETED message without a file, so the
                // progress dialog closes and installApk reports the failure on the main thread.
                handler.sendMessage(handler.obtainMessage(COMPLETED));
            }
        }

    }

    @PermissionYes(REQUEST_CODE_PERMISSION_SINGLE)
    private void getMultiYes(@NonNull List<String> grantedPermissions) {
    }

    /**
     * Only permissions denied with "don't ask again" bring up the settings dialog; an ordinary
     * denial does nothing and the app continues without storage access.
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_SINGLE)
    private void getMultiNo(@NonNull List<String> deniedPermissons) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissons)) {

            //弹对话框引导用户去设置中授权
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).setTitle("提示").
                    setMessage("我们需要的一些必要权限被禁止，请授权给我们。").setPositiveButton("ok").setNegativeButton("no", null).show();
        }
    }


    /**
     * From API 26 each app needs the user's permission to install packages; without it the user is
     * sent to settings and onActivityResult resumes the download, while older versions download at
     * once.
     */
    private void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                toInstallPermissionSettingIntent();
            } else {
                initApk();
            }
        } else {
            initApk();
        }
    }

    /**
     * The dialog can be closed neither by back nor by an outside tap, so it stays up until handler
     * dismisses it after the thread ends, on success or failure.
     */
    private void initApk() {
        pd = new ProgressBarDialog(this);//弹出正在下载框
        pd.setProgressBarListener(this);
        pd.setCancelable(false);//返回键不消失
        pd.setCanceledOnTouchOutside(false);//点击外部不消失
        pd.show();

        // 开启线程下载
        new WorkThread().start();
    }

    /**
     * Returns null when external storage is unavailable; otherwise it saves the body as "<current
     * millis>lm.apk" in the storage root, so repeated downloads never reuse a name.
     */
    public static File getFileFromServer(String path, ProgressBarDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Requesting an uncompressed body keeps getContentLength equal to the byte count the
            // loop adds up, so the progress maximum and the final progress match;
            // HttpURLConnection returns -1 when the length is unknown.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(5000);
            pd.setDMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            long date = System.currentTimeMillis();

            File file = new File(Environment.getExternalStorageDirectory(), date + "lm.apk");
            // Both streams, and with bis the connection's stream, are closed even when a read or
            // write throws.
            try (FileOutputStream fos = new FileOutputStream(file);
                 BufferedInputStream bis = new BufferedInputStream(is)) {
                byte[] buffer = new byte[1024];
                int len;
                // The running total gives the progress value reported after each chunk of at most
                // 1024 bytes.
                int total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setDProgress(total);
                }
            }
            return file;
        } else {
            return null;
        }
    }

    @Override
    public void OnProgressCancelClick(View v, int id) {
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so handleMessage runs there. installApk runs before the dismiss, so the dialog
     * is still visible while the signature check reads the file.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMPLETED:
                    File file = (File) msg.obj;
                    installApk(file);
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
            }
        }
    };

    // 安装apk

    protected void installApk(File file) {
        if (file == null || !hasInstalledAppSignature(file)) {
            if (file != null) {
                file.delete();
            }
            // A finishing activity can no longer show a dialog, so the message is skipped then.
            if (!isFinishing()) {
                dialogToast.show();
                dialogToast.setMessage("下载新版本失败,请重试!");
            }
            return;
        }
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }


    /**
     * Accepts the archive only if it parses, declares this app's package name and carries a
     * signature array that Arrays.equals finds equal to the installed one, element by element in
     * the same order; an archive of another package, or one that cannot be parsed, returns false.
     */
    private boolean hasInstalledAppSignature(File file) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName) || archiveInfo.signatures == null) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the unknown-sources screen for this package only; the user's choice comes back to
     * onActivityResult under code 400.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes other than 400, including 300 and 500, fall through the switch with no action.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INSTALL_PERMISS_CODE:
                // Only RESULT_OK starts the download.
                if (resultCode == RESULT_OK)
                    initApk();
                break;
        }
    }

    /**
     * The first Intent carries both the Settings.EXTRA_APP_PACKAGE extra and the
     * app_package/app_uid pair, since devices read different extras. If starting it throws, the
     * app's details settings page opens instead.
     */
    private void goToSet() {

        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivityForResult(intent, NOTICE_PERMISS_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, NOTICE_PERMISS_CODE);
        }

    }
}
