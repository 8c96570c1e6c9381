/*
 * Defines the quick-login MVP pair: Presenter holds the two requests the activity triggers, and
 * View holds the result callbacks the presenter calls back on.
 */
package com.jallanex.myleague.login.quicklogin;

import com.jallanex.myleague.mvp.BasePresenter;
import com.jallanex.myleague.mvp.BaseView;

public class QuickLoginContract {
    interface View extends BaseView {
        //获取验证码结果
        void OnCodeSuccess(String str_msg);
        void OnCodeFail(int errCode,String message);
        //登录结果
        void OnLoginSuccess(String response);
        void OnLoginFail(int errCode,String message);
    }
    interface Presenter extends BasePresenter<View>{
        //验证码
        void getCode(String phone);
        //快捷登录
        void quickLogin(String phone,String code);
    }
}
