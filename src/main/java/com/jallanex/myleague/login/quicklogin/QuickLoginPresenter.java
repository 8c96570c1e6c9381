/*
 * Forwards the code and login requests to Request and passes each result to the attached view.
 * When mView is null, as when no view is attached, the result is dropped.
 */
package com.jallanex.myleague.login.quicklogin;

import com.jallanex.myleague.mvp.BasePresenterImpl;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;

public class QuickLoginPresenter extends BasePresenterImpl<QuickLoginContract.View> implements QuickLoginContract.Presenter {
    @Override
    public void getCode(String phone) {
        // The phone is sent as given with no local format check.
        Request.login_sendcode(phone, "2", new MStringCallback() {

            @Override
            public void onError(int code, String msg) {
                if (mView!=null){
                    mView.OnCodeFail(code,msg);
                }
            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                if (mView!=null){
                    // Only the server message is passed on, which the activity shows in its toast.
                    mView.OnCodeSuccess(msg);
                }
            }
        });
    }

    @Override
    public void quickLogin(String phone,String code) {
        Request.login_by_phone(phone, code, new MStringCallback() {

            @Override
            public void onError(int code, String msg) {
                if (mView!=null){
                    mView.OnLoginFail(code,msg);
                }
            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                if (mView!=null){
                    // The whole response body is passed on, because the view parses the token and
                    // profile fields from it.
                    mView.OnLoginSuccess(response);
                }
            }
        });
    }
}
