/*
 * Shows one tab per product class returned by goodsclass_lists, each tab backed by its own
 * TerminalManageFragment. A bottom dialog collects a start and end SN, typed or scanned as a 1D
 * barcode, and passes them to the fragment of the selected tab. myPosition is the state shared by
 * paging, search, the dialog and onActivityResult, and tells them which tab is current.
 * cameraIndex tells onActivityResult which field should receive a scan. Nothing tab-related works
 * until initIndex succeeds; a search tap before then does nothing. The dialog's fields exist only
 * after setDialog has run once.
 */
package com.jallanex.myleague.home.terminal_manage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.eventBus.Data;
import com.jallanex.myleague.home.terminal_manage.record.TerminalManageRecordActivity;
import com.jallanex.myleague.main.MyApplication;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.utils.CustomDialog;
import com.jallanex.myleague.utils.toast_utils.DialogToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalManageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout return_layout;
    private RelativeLayout recordLayout;//激活记录
    private RelativeLayout searchLayout;//搜索
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private TerminalManageAdapper terminalManageAdapper;
    /**
     * Replaced wholesale by the parsed response in initIndex; entry i is the title and id for
     * fragment i in mFragments.
     */
    private List<TerminalManageTitleBean> titleList = new ArrayList<>();
    /**
     * Filled with one fragment per titleList entry, in the same order, so one index selects both.
     */
    private List<TerminalManageFragment> mFragments = new ArrayList<>();//适配器数据

    private RelativeLayout layout;
    /**
     * Built on the first search tap and reused; startEt, endEt, numTv and the four icons stay null
     * until then.
     */
    private Dialog mBottomDialog;//底部弹出的弹框
    private EditText startEt;//起始编号
    private EditText endEt;//结束编号
    private TextView numTv;//底部可激活数和已激活数
    private ImageView startIv;//清除起始编号
    private ImageView endIv;//清除结束编号
    private ImageView startIv1;//扫描起始编号
    private ImageView endIv1;//扫描结束编号
    private DialogToast dialogToast;
    private TextView redTv;//红点

    @Override
    protected int getLayout() {
        return R.layout.activity_terminal_manage;
    }

    @Override
    protected void initView() {
        MyApplication.addDestoryActivity(this, "terminalManageActivity");
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        return_layout =bindView(R.id.activity_terminal_manage_return_layout);
        recordLayout =bindView(R.id.activity_terminal_manage_record_layout);
        slidingTabLayout =bindView(R.id.activity_terminal_manage_commonTabLayout);
        viewPager =bindView(R.id.activity_terminal_manage_vp);
        searchLayout =bindView(R.id.activity_terminal_manage_search_layout);
        redTv =bindView(R.id.activity_terminal_manage_record_red_tv);
        searchLayout.setOnClickListener(this);
        // Starts with no titles or fragments; initIndex fills both once the class list arrives.
        terminalManageAdapper = new TerminalManageAdapper(getSupportFragmentManager());

        recordLayout.setOnClickListener(this);
        return_layout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so that search, the dialog buttons and onActivityResult act on the
                // visible tab's fragment.
                myPosition = position;
                // The same Data(20) event is posted when the return button is tapped.
                EventBus.getDefault().post(new Data(20));

                // Pushes the newly selected tab's id and class name to its fragment.
                getList(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tabs are created only when this request succeeds. Until then titleList and
        // mFragments are empty.
        initIndex();



        // Asks for camera access at startup; callback(this) sends the outcome to the methods
        // annotated with REQUEST_CODE_PERMISSION_MULTI, and the rationale listener shows the
        // library's explanation dialog when one is needed.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(Permission.CAMERA)
                .callback(this)
                .rationale(new RationaleListener() {

                @Override
                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                    AndPermission.rationaleDialog(TerminalManageActivity.this, rationale).show();
                }
            })
                .start();


        // A single dialog reused for the empty-SN warning; touches outside it do not close it.
        dialogToast = new DialogToast(this, R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the record screen, so the red dot
        // follows the server. is_looked 0 hides it and any other value shows it. A parse failure
        // or a request error leaves the dot unchanged.
        Request.recordhaslooked_checknew(new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int is_looked = jsonObject.getInt("is_looked");
                    if(is_looked==0){
                        redTv.setVisibility(View.GONE);
                    }else {
                        redTv.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    private void initIndex() {
        // Request errors are ignored, so a failed call leaves the screen with no tabs.
        Request.goodsclass_lists("1", new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {

                titleList = JsonUtils.getGI().fromJson(response, new TypeToken<ArrayList<TerminalManageTitleBean>>() {
                }.getType());
                List<String> mytitle = new ArrayList<>();
                for (int i = 0; i < titleList.size(); i++) {
                    mytitle.add(titleList.get(i).getClass_name());//标题
                }
                // Titles in response order; for example, three classes give a three-element array
                // and three tabs.
                String[] array = mytitle.toArray(new String[mytitle.size()]);

                terminalManageAdapper.setmTitles(array);//标题
                // The limit equals the tab count, so with three tabs every fragment stays alive
                // while any tab is shown.
                viewPager.setOffscreenPageLimit(array.length);
                // Cleared so that a repeated response does not add a second set of fragments.
                mFragments.clear();
                for (int i = 0; i < titleList.size(); i++) {
                    mFragments.add(TerminalManageFragment.newInstance());

                }

                // The fragments go to the adapter before it is set on the ViewPager, and the tab
                // strip is bound last because it reads the titles from that adapter.
                terminalManageAdapper.setList(mFragments);
                viewPager.setAdapter(terminalManageAdapper);
                slidingTabLayout.setViewPager(viewPager);
                // onPageSelected is not triggered for the page shown first, so tab 0 gets its id
                // here.
                getList(0);

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Also handles the dialog's views, because setDialog registers this activity as their
        // listener.
        switch (view.getId()) {
            case R.id.activity_terminal_manage_return_layout:
                EventBus.getDefault().post(new Data(20));
                finish();
                break;
            case R.id.activity_terminal_manage_record_layout:
                Intent intent = new Intent();
                intent.setClass(this, TerminalManageRecordActivity.class);
                startActivityForResult(intent, SELECT_RECORD_CODE);
                break;
            case R.id.activity_terminal_manage_search_layout://搜索框
                // Ignores the tap until initIndex has created the fragments.
                if (mFragments.size() > 0) {
                    // setDialog must run before the fields are touched, because it creates them on
                    // first use; both fields are cleared on every open.
                    setDialog();
                    startEt.setText("");
                    endEt.setText("");
                    TerminalManageFragment terminalManageFragment = mFragments.get(myPosition);
                    String num = terminalManageFragment.getNum();
                    // The fragment's num holds two counts joined by "-", for example "12-5" gives
                    // split[0] "12" and split[1] "5" for the label.
                    String[] split = num.split("-");
                    numTv.setText("当前库存"+split[0]+ "台，已激活" + split[1]+"台");

                }

                break;
            case R.id.fragment_terminal_manage_bottom_dialog_detele_layout:

                // Hides the keyboard through startEt's window token before the dialog is
                // cancelled.
                toggleSoftKeyboard(TerminalManageActivity.this, startEt, false);//隐藏软键盘
                if (mBottomDialog != null) {
                    mBottomDialog.cancel();
                }

                break;
            case R.id.fragment_terminal_manage_bottom_dialog_seach_tv:
                if (!isFinishing()) {
                    // Both fields must be non-empty; otherwise the warning dialog is shown and the
                    // dialog stays open.
                    if (!"".equals(startEt.getText().toString()) && !"".equals(endEt.getText().toString())) {
                        toggleSoftKeyboard(TerminalManageActivity.this, startEt, false);//隐藏软键盘
                        String startEtString = startEt.getText().toString();
                        String endEtString = endEt.getText().toString();
                        TerminalManageFragment terminalManageFragment = mFragments.get(myPosition);
                        // Hands the SN range to the selected tab's fragment, then closes the
                        // dialog.
                        terminalManageFragment.setSn(startEtString, endEtString);

                        if (mBottomDialog != null) {
                            mBottomDialog.cancel();
                        }
                    } else {
                        dialogToast.show();
                        dialogToast.setMessage("起始SN码和终止SN码不能为空！");
                    }
                }


                break;
            case R.id.fragment_terminal_manage_bottom_dialog_start_iv://清除text
                // Emptying the field makes its TextWatcher swap the clear icon back to the scan
                // icon.
                startEt.setText("");
                break;
            case R.id.fragment_terminal_manage_bottom_dialog_end_iv://清除text
                endEt.setText("");
                break;
            case R.id.fragment_terminal_manage_bottom_dialog_start_iv1://扫描条形码
                // Marks the start field as the target for the scan result read in
                // onActivityResult.
                cameraIndex = 1;

                // With camera permission, launches a scan limited to 1D barcodes in
                // CustomCaptureActivity on camera 0, with a beep and the barcode image saved;
                // without it, opens the settings dialog under REQUEST_CODE_MULTI.
                if (AndPermission.hasPermission(this, Permission.CAMERA)) {
                    IntentIntegrator intentIntegrator = new IntentIntegrator(TerminalManageActivity.this);
                    intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                    intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
                    intentIntegrator.setPrompt("请扫描条形码");
                    intentIntegrator.setCameraId(0);
                    intentIntegrator.setBeepEnabled(true);
                    intentIntegrator.setBarcodeImageEnabled(true);
                    intentIntegrator.initiateScan();
                } else {
                    AndPermission.defaultSettingDialog(TerminalManageActivity.this, REQUEST_CODE_MULTI)
                            .show();
                }


                break;
            case R.id.fragment_terminal_manage_bottom_dialog_end_iv1://扫描条形码
                // Marks the end field as the target for the scan result.
                cameraIndex = 2;

                if (AndPermission.hasPermission(this, Permission.CAMERA)) {
                    IntentIntegrator intentIntegrator = new IntentIntegrator(TerminalManageActivity.this);
                    intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                    intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
                    intentIntegrator.setPrompt("请扫描条形码");
                    intentIntegrator.setCameraId(0);
                    intentIntegrator.setBeepEnabled(true);
                    intentIntegrator.setBarcodeImageEnabled(true);
                    intentIntegrator.initiateScan();
                } else {
                    AndPermission.defaultSettingDialog(TerminalManageActivity.this, REQUEST_CODE_MULTI)
                            .show();
                }
                break;

        }
    }


    /**
     * Looks up the title at the tab index and passes its id and class name to the fragment at the
     * same index. It does nothing while either list is empty, and it relies on titleList and
     * mFragments having matching order and size.
     */
    private void getList(int position) {
        if (titleList.size() > 0) {

            int id = titleList.get(position).getId();
            String className = titleList.get(position).getClass_name();

            if (mFragments.size() > 0) {
                TerminalManageFragment terminalManageFragment = mFragments.get(position);

                terminalManageFragment.setId(id, className);

            }

        }
    }


    /**
     * Builds the bottom dialog on the first call only and shows it; later calls just show the same
     * instance, so the field and icon references stay valid.
     */
    private void setDialog() {
        if (mBottomDialog == null) {
            mBottomDialog = new CustomDialog(TerminalManageActivity.this, R.style.BottomDialog);
            LinearLayout root = (LinearLayout) LayoutInflater.from(TerminalManageActivity.this).inflate(
                    R.layout.fragment_terminal_manage_bottom_dialog, null);
            mBottomDialog.setCanceledOnTouchOutside(true);

            root.findViewById(R.id.fragment_terminal_manage_bottom_dialog_detele_layout).setOnClickListener(this);


            //起始编号
            startEt = root.findViewById(R.id.fragment_terminal_manage_bottom_dialog_start_et);
            //结束编号
            endEt = root.findViewById(R.id.fragment_terminal_manage_bottom_dialog_end_et);
            numTv = root.findViewById(R.id.fragment_terminal_manage_bottom_dialog_num_tv);
            startEt.setText("");
            endEt.setText("");
            startIv = root.findViewById(R.id.fragment_terminal_manage_bottom_dialog_start_iv);
            startIv.setOnClickListener(this);
            startIv1 = root.findViewById(R.id.fragment_terminal_manage_bottom_dialog_start_iv1);
            startIv1.setOnClickListener(this);

            endIv = root.findViewById(R.id.fragment_terminal_manage_bottom_dialog_end_iv);
            endIv.setOnClickListener(this);
            endIv1 = root.findViewById(R.id.fragment_terminal_manage_bottom_dialog_end_iv1);
            endIv1.setOnClickListener(this);

            // Keeps exactly one icon visible for the start field: the clear icon when it has text,
            // the scan icon when it is empty.
            startEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String originText = editable.toString();
                    if ("".equals(originText)) {
                        startIv.setVisibility(View.GONE);
                        startIv1.setVisibility(View.VISIBLE);
                    } else {
                        startIv.setVisibility(View.VISIBLE);
                        startIv1.setVisibility(View.GONE);
                    }

                }
            });
            // The same icon swap for the end field.
            endEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String originText = editable.toString();
                    if ("".equals(originText)) {
                        endIv.setVisibility(View.GONE);
                        endIv1.setVisibility(View.VISIBLE);
                    } else {
                        endIv.setVisibility(View.VISIBLE);
                        endIv1.setVisibility(View.GONE);
                    }

                }
            });

            root.findViewById(R.id.fragment_terminal_manage_bottom_dialog_seach_tv).setOnClickListener(this);
            mBottomDialog.setContentView(root);
            Window dialogWindow = mBottomDialog.getWindow();
            // Pins the dialog to the bottom edge at full screen width.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = TerminalManageActivity.this.getResources().getDisplayMetrics().widthPixels;
            // Measuring with two UNSPECIFIED specs gives the layout's natural height, which
            // becomes the dialog's height.
            root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            lp.height = root.getMeasuredHeight();

            // The size must be applied to the window before show() for the dialog to open at this
            // size.
            dialogWindow.setAttributes(lp);
            mBottomDialog.show();


        } else {
            mBottomDialog.show();
        }
    }



    /**
     * Showing requests focus first and then asks for an implicit keyboard; hiding needs only the
     * view's window token.
     */
    public static void toggleSoftKeyboard(Context context, View view, boolean isShow) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {//显示
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {//隐藏
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Ties the startup permission request to getMultiYes and getMultiNo.
     */
    private static final int REQUEST_CODE_PERMISSION_MULTI = 100;
    /**
     * Request code used for the permission-settings dialogs.
     */
    private static final int REQUEST_CODE_MULTI = 200;
    /**
     * Request code for the record screen; onActivityResult compares against it.
     */
    private static final int SELECT_RECORD_CODE = 1;
    /**
     * 0 means no scan has been started, so a scan result updates neither field; 1 targets the
     * start field and 2 the end field.
     */
    private int cameraIndex = 0;
    private int myPosition = 0;

    /**
     * Granting needs no action, because each scan button checks the permission again before
     * scanning.
     */
    @PermissionYes(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiYes(@NonNull List<String> grantedPermissions) {


    }

    /**
     * Only a permanent denial leads to the settings dialog; a plain denial is left alone.
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_MULTI)
    private void getMultiNo(@NonNull List<String> deniedPermissions) {
        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_MULTI)
                    .setTitle("提示")
                    .setMessage("我们需要的一些必要权限被禁止，请授权给我们。")
                    .setPositiveButton("ok")
                    .setNegativeButton("no", null)
                    .show();
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // IntentIntegrator returns null for results that do not come from its scan request, so
        // only scans reach the field update.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);//解析扫码结果
        if (scanResult != null) {

            String result = scanResult.getContents();
            if (cameraIndex ==1) {
                startEt.setText(result);
                // Moves the cursor to the end of the scanned text.
                startEt.setSelection(startEt.getText().length());
            } else if (cameraIndex ==2) {
                endEt.setText(result);
                endEt.setSelection(endEt.getText().length());
            }

        }
        // The record screen counts only when it returns an Intent; the current tab's id and class
        // name are then sent to its fragment again.
        if (data != null) {
            if (requestCode == SELECT_RECORD_CODE) {
                getList(myPosition);
            }
        }

    }


}
