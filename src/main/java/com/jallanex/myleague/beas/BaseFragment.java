/*
 * Base for fragments that supply a layout id and two setup hooks. onCreateView inflates
 * setLayout(), and onViewCreated then calls initView before initData, so initData can use the
 * views that initView has bound. bindView looks up children of the inflated root, and the goToAty
 * overloads start an activity from this fragment, one of them passing a Bundle as extras.
 */
package com.jallanex.myleague.beas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base for the tab fragments. It inflates setLayout(), then runs initView and initData in that
 * order once the view exists. context is the host activity.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    private View rootView;

    protected abstract int setLayout();
    protected abstract void initView();
    protected abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Takes the host activity from getActivity() rather than the Context argument, so
        // subclasses hold the Activity itself for views and intents.
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(setLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * Only valid after onCreateView has set rootView. The cast is unchecked, so asking for the
     * wrong view type fails with a ClassCastException where the result is assigned.
     */
    protected <T extends View> T bindView(int id) {
        return (T) rootView.findViewById(id);
    }

    //跳转页面
    protected void goToAty(Context context, Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //跳转页面
    protected void goToAty(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }
}
