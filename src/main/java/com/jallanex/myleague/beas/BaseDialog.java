/*
 * A message dialog whose layout supplies a message text and a confirm button; clicks on the button
 * are passed to an OnBaseListener together with the confirm button's id. Both views are looked up
 * in onCreate, which runs on the first show, so setMessage only takes effect after show.
 */
package com.jallanex.myleague.beas;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallanex.myleague.R;

public class BaseDialog extends Dialog {
    private TextView sureTv;
    private TextView messageTv;
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public void setMessage(String message){
        if(messageTv != null){
            messageTv.setText(message);
        }
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base);
        // A transparent window background means only the drawn layout shows, not the default
        // dialog frame behind it.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        sureTv = findViewById(R.id.dialog_base_sure_tv);
        messageTv = findViewById(R.id.dialog_base_meassage_tv);


        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBaseListener != null){
                    // Always reports the confirm button's id, whichever view was clicked; with no
                    // listener set, the click does nothing.
                    onBaseListener.OnBaseClick(v, R.id.dialog_base_sure_tv);
                }
            }
        });
    }


    private OnBaseListener onBaseListener ;

    public void setOnBaseListener(OnBaseListener onBaseListener){ this.onBaseListener = onBaseListener;}

    public interface OnBaseListener{
        void OnBaseClick(View view,int id);
    }
}
