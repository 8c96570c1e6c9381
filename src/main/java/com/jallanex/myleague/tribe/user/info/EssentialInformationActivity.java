/*
 * Lets the user edit a merchant's name and contact phone. initData fills the two fields from the
 * launching Intent's extras, and the clear icons empty them. save sends merchant_id with the
 * current texts through Request.merchant_npupdate. On success it posts a sticky NoticeData with
 * the new name, shows a short toast and closes the page after two seconds. On failure it shows a
 * dialog that outside taps do not close, and the page stays open; the back button and the success
 * timer hide the soft keyboard through hideSystemSofeKeyboard before finish.
 */
package com.jallanex.myleague.tribe.user.info;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.eventBus.NoticeData;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.utils.toast_utils.DialogToast;
import com.jallanex.myleague.utils.toast_utils.EasyToast;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改必要资料
 *
 */
public class EssentialInformationActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout return_layout;
    private TextView saveTv;
    private RelativeLayout layout;
    private EditText nameEt, phoneEt;
    private ImageView nameIv, phoneIv;
    private EasyToast easyToast;
    private DialogToast dialogToast;
    /**
     * Read from the extras in initData and sent as a string by save; it stays 0 when the extra is
     * missing, since Bundle.getInt defaults to 0.
     */
    private int merchant_id;

    @Override
    protected int getLayout() {
        return R.layout.activity_essential_information;
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this).fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色---不使用该属性,系统默认是透明色
                   .statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).init();//修改状态栏字体为黑色

        return_layout = bindView(R.id.activity_essential_information_return_layout);//返回键--关闭软键盘-->返回到上一页面
        nameEt= bindView(R.id.activity_essential_information_name_et);//商户系统名称
        saveTv = bindView(R.id.activity_essential_information_save_tv);//保存
        phoneEt = bindView(R.id.activity_essential_information_phone_et);//联系电话
        nameIv= bindView(R.id.activity_essential_information_iv1);//删除图标-备注名称
        phoneIv= bindView(R.id.activity_essential_information_iv2);//删除图标-联系电话
        phoneIv.setOnClickListener(this);
        nameIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        return_layout.setOnClickListener(this);

        // The hint is wrapped in a span fixed at 15 (the true flag means dip units), so the hint
        // keeps that size whatever text size the field uses; SpannedString hands setHint an
        // immutable copy.
        SpannableString ss = new SpannableString("请输入备注信息");//输入框提示-转换
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameEt.setHint(new SpannedString(ss));


        //弹窗提示
        easyToast = new EasyToast(EssentialInformationActivity.this, R.style.my_dialog);
        easyToast.setCanceledOnTouchOutside(true);//点击外部可消失

        dialogToast = new DialogToast(EssentialInformationActivity.this, R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);//点击外部不可消失

        //【输入框监听】
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after every change, including setText from initData and from the clear
                // icon, so the name clear icon shows only while the field has text: typing "a"
                // shows it, clearing back to "" hides it.
                String originText = editable.toString();//获取输入框的值
                if ("".equals(originText)){//输入框为空
                    nameIv.setVisibility(View.GONE);
                }else {
                    nameIv.setVisibility(View.VISIBLE);
                }


            }
        });


    }

    @Override
    protected void initData() {

        // Needs the views bound in initView. When the watcher is already attached, a non-empty
        // name passed in makes its clear icon visible at once; a null string extra leaves the
        // field empty.
        Bundle bundle = getIntent().getExtras();
        merchant_id = bundle.getInt("merchant_id");
        String phone = bundle.getString("phone");
        String name = bundle.getString("name");

        phoneEt.setText(phone);//联系电话
        nameEt.setText(name);//商户系统名称
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_essential_information_return_layout://返回键--关闭软键盘-->返回到上一页面
                hideSystemSofeKeyboard(EssentialInformationActivity.this,nameEt);
                finish();
                break;

            case R.id.activity_essential_information_save_tv://保存
                save();
                break;

            case R.id.activity_essential_information_iv1://删除图标-备注名称
                // After clearing, the length is 0, so the cursor goes to the start, and the name
                // watcher hides this icon again.
                nameEt.setText("");
                nameEt.setSelection(nameEt.length());//editText输入内容自动定位到末尾
                break;

            case R.id.activity_essential_information_iv2://删除图标-联系电话
                // Same for the phone field, but it has no watcher, so nothing here changes the
                // visibility of its clear icon.
                phoneEt.setText("");
                phoneEt.setSelection(phoneEt.length());//editText输入内容自动定位到末尾
                break;
        }
    }

    /**
     * 保存更改
     */
    private void save() {

        // The id goes as a string and both texts are read at the moment save runs, so edits made
        // before the tap are what the request carries.
        Request.merchant_npupdate(String.valueOf(merchant_id), nameEt.getText().toString(),
                phoneEt.getText().toString(),
                new MStringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Skipped while the page is finishing so no dialog opens on a closing
                        // window; the message is set right after show, on the open dialog.
                        if(!isFinishing()) {
                            dialogToast.show();
                            dialogToast.setMessage(msg);
                        }

                    }

                    @Override
                    public void onSuccess(String result, int code, int nextPage, String msg) {
                        // Posted sticky, and before the finishing check, so a subscriber that
                        // registers after this page closes still receives the last NoticeData; it
                        // carries the code 2 and the name text at response time.
                        EventBus.getDefault().postSticky(new NoticeData(2, nameEt.getText().toString()));
                        // As on the error path, no dialog is shown once the page is closing.
                        if (!isFinishing()) {
                            easyToast.show();
                            easyToast.setMessage(msg);
                        }
                        // After 2000 ms onFinish closes the toast, hides the keyboard and finishes
                        // the page; the 1000 ms ticks do nothing. The timer starts even when the
                        // toast was skipped because the page was already finishing.
                        new CountDownTimer(2000,1000) {
                            @Override
                            public void onTick(long l) {}
                            @Override
                            public void onFinish() {
                                easyToast.cancel();
                                hideSystemSofeKeyboard(EssentialInformationActivity.this,nameEt);
                                finish();
                            }
                        }.start();//计时器：提示显示后关闭页面
                    }
                });
    }

    /**
     * 禁止弹出系统软键盘
     */
    public static void hideSystemSofeKeyboard(Context context, EditText editText) {

        // On API 10 and below the field gets TYPE_NULL, so tapping it no longer opens a keyboard.
        // On later versions setShowSoftInputOnFocus(false) is called through reflection, and any
        // exception is only printed, leaving the field as it was. Either way, the keyboard is then
        // hidden through the field's window token, and the field keeps this setting because both
        // callers finish the page right after.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }
}
