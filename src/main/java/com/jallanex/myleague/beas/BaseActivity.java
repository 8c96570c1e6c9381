/*
 * Base for the app's screens: onCreate registers the activity with ActivityCollector, inflates the
 * subclass layout, runs initView then initData, and builds a confirm dialog. While the screen is
 * resumed it listens for the in-app CANCEL broadcast. Receiving it shows the dialog, and pressing
 * the dialog's confirm button finishes the tracked activities, overwrites the stored token and
 * opens quick login.
 */
package com.jallanex.myleague.beas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;
import com.jallanex.myleague.R;
import com.jallanex.myleague.login.quicklogin.QuickLoginActivity;
import com.jallanex.myleague.request.GlobalCache;

public abstract class BaseActivity extends AutoLayoutActivity implements BaseDialog.OnBaseListener{
    private MyReceiver receiver;
    public static Typeface typeface1;
    /**
     * Static, so all screens share it; each received CANCEL broadcast raises it by one and passes
     * it to JPush cleanTags as the sequence number.
     */
    private static int sequence = 1;  //标签索引
    protected abstract int getLayout();
    protected abstract void initView();
    protected abstract void initData();
    private BaseDialog baseDialog;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进行添加
        ActivityCollector.addActivity(this);

        // Subclass views exist only after setContentView, so initView must follow it, and initData
        // runs after initView.
        setContentView(getLayout());
        //初始化方法
        initView();
        initData();

        baseDialog = new BaseDialog(this,R.style.dialog);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.setOnBaseListener(this);

    }
    //减少重复代码 进行封装
    protected <T extends View>T bindView(int id){
        // Unchecked cast: T comes from the caller's target type, and a wrong type fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    //跳转页面
    protected void goToAty(Context context, Class<? extends Activity> cls, Bundle bundle){
        Intent intent = new Intent(context,cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //跳转页面
    protected void goToAty(Context context, Class<? extends Activity> cls){
        Intent intent = new Intent(context,cls);
        startActivity(intent);
    }



    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        IntentFilter fliter = new IntentFilter();
        fliter.addAction("com.jallanex.myleague.CANCEL");
        receiver = new MyReceiver();
        // Registered on every resume and unregistered on every pause, so only the screen in front
        // can pop the dialog; not exported, so other apps cannot deliver this action.
        ContextCompat.registerReceiver(this, receiver, fliter, ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {

        unregisterReceiver(receiver);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // show must come first because the dialog looks up its message view in its own
            // onCreate, which runs on the first show; before that, setMessage does nothing.
            baseDialog.show();
            baseDialog.setMessage(message);
            sequence++;
            JPushInterface.cleanTags(BaseActivity.this,sequence);
        }
    }

    @Override
    public void OnBaseClick(View view, int id) {
        if(id == R.id.dialog_base_sure_tv){
            // Only the confirm button's id triggers this; other ids are ignored.
            ActivityCollector.finishAll();
            GlobalCache.writeToken("");

            //跳转至登录页面
            Intent in = new Intent(this, QuickLoginActivity.class);
            startActivity(in);

            //关闭dialog
            baseDialog.cancel();
        }
    }
}
