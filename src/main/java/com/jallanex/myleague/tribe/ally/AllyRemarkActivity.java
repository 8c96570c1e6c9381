/*
 * Lets the user change an ally's remark. initData fills the field and phone label from the
 * launching intent, and the save button sends tribe_ally_remark with the stored user_id and the
 * field text. A successful save closes the screen; a failure shows the server message in a dialog
 * and leaves the screen open for another try. The back button closes without saving.
 */
package com.jallanex.myleague.tribe.ally;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.utils.toast_utils.DialogToast;

/**
 * Edits the remark of one ally (String extras other_nickname, mobile and user_id), saves it and
 * closes. The detail screen reloads on resume, so the new remark shows there.
 */
public class AllyRemarkActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout return_layout;
    private TextView saveTv, mobileTv;
    private EditText remarkEt;
    private DialogToast dialogToast;
    private String user_id;

    @Override
    protected int getLayout() {
        return R.layout.activity_ally_remark;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        return_layout = bindView(R.id.activity_ally_remark_return_layout);
        saveTv = bindView(R.id.activity_ally_remark_save_tv);
        mobileTv = bindView(R.id.activity_ally_remark_mobile_tv);
        remarkEt = bindView(R.id.activity_ally_remark_et);
        return_layout.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        dialogToast = new DialogToast(this, R.style.dialog);
        // Tapping outside does not close the error dialog.
        dialogToast.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must be present. user_id is read as a String, so an int extra under
        // that key would give null.
        user_id = bundle.getString("user_id");
        remarkEt.setText(bundle.getString("other_nickname"));
        // Puts the cursor after the existing remark so typing appends to it.
        remarkEt.setSelection(remarkEt.length());
        mobileTv.setText("手机号：" + bundle.getString("mobile"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_ally_remark_return_layout:
                finish();
                break;
            case R.id.activity_ally_remark_save_tv:
                // The text is sent as typed, so an empty field sends an empty remark.
                Request.tribe_ally_remark(user_id, remarkEt.getText().toString(), new MStringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The answer can arrive after the screen has started closing; showing a
                        // dialog on a finishing activity would fail, so it is skipped.
                        if (!isFinishing()) {
                            dialogToast.show();
                            dialogToast.setMessage(msg);
                        }
                    }

                    @Override
                    public void onSuccess(String body, int code, int nextPage, String msg) {
                        finish();
                    }
                });
                break;
        }
    }
}
