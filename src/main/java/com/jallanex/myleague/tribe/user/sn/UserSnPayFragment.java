/*
 * Shows a bottom sheet with six digit boxes and a ten-key pad for entering a six-digit code. Each
 * key press goes through the shared click listener to getPass, which fills the next box by
 * advancing currentIndex; the delete key clears the current box and steps back. A watcher on the
 * sixth box notices when that box is filled, joins all six box texts into strPassword, then
 * empties every box and resets currentIndex so entry starts over. The close button reports to the
 * CloseLinster that the host sets through setCloseLinster.
 */
package com.jallanex.myleague.tribe.user.sn;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jallanex.myleague.R;

public class UserSnPayFragment extends DialogFragment {

    private LinearLayout delLayout;
    /**
     * Keypad keys, indexed by the digit each one enters: tv[0] is the zero key through tv[9] the
     * nine key.
     */
    private TextView[] tv;
    /**
     * The six code boxes in display order; currentIndex points into this array.
     */
    private TextView[] tvList;
    private TextView forgetPasswordTv;
    private String strPassword;
    /**
     * Index of the last filled box, from -1 (none filled) to 5 (all filled).
     */
    private int currentIndex = -1;
    private RelativeLayout closeLayout;
    private CloseLinster closeLinster;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay_user_sn);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog takes three fifths of the display height, multiplied before dividing so
        // integer division loses less: a 1920-pixel display gives 1920*3/5 = 1152.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
        window.setAttributes(lp);
        forgetPasswordTv = dialog.findViewById(R.id.fragment_pay_user_sn_forget_password);
        closeLayout = dialog.findViewById(R.id.fragment_pay_user_sn_close_layout);
        closeLayout.setOnClickListener(listener);
        forgetPasswordTv.setOnClickListener(listener);

        tvList = new TextView[6];
        tvList[0] = dialog.findViewById(R.id.fragment_pay_user_sn_box1);
        tvList[1] = dialog.findViewById(R.id.fragment_pay_user_sn_box2);
        tvList[2] = dialog.findViewById(R.id.fragment_pay_user_sn_box3);
        tvList[3] = dialog.findViewById(R.id.fragment_pay_user_sn_box4);
        tvList[4] = dialog.findViewById(R.id.fragment_pay_user_sn_box5);
        tvList[5] = dialog.findViewById(R.id.fragment_pay_user_sn_box6);

        tv = new TextView[10];
        tv[0] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_zero);
        tv[1] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_one);
        tv[2] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_two);
        tv[3] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_three);
        tv[4] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_four);
        tv[5] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_five);
        tv[6] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_sex);
        tv[7] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_seven);
        tv[8] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_eight);
        tv[9] = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_nine);
        delLayout = dialog.findViewById(R.id.fragment_pay_user_sn_keyboard_del);

        // Every digit key shares the one listener, which tells the keys apart by view id.
        for (int i = 0; i < 10; i++) {
            tv[i].setOnClickListener(listener);
        }
        delLayout.setOnClickListener(listener);

        // 监听输入
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change of the sixth box, and length 1 means it was just filled.
                // The clearing below sets that box back to empty, which calls this method again
                // with length 0, so this check stops the code from being rebuilt a second time.
                if (s.toString().length() == 1) {
                    strPassword = "";
                    for (int i = 0; i < 6; i++) {
                        strPassword += tvList[i].getText().toString().trim();
                    }
                    // Boxes are cleared only after the code is read, so the next key press lands
                    // in box 0 again.
                    for (int i = 0; i < 6; i++) {
                        tvList[i].setText("");
                        currentIndex = -1;
                    }
                }
            }
        });

        return dialog;
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_pay_user_sn_close_layout:
                    if (closeLinster != null) {
                        closeLinster.ivDismiss();
                    }
                    break;
                case R.id.fragment_pay_user_sn_keyboard_zero:
                    getPass("0");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_one:
                    getPass("1");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_two:
                    getPass("2");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_three:
                    getPass("3");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_four:
                    getPass("4");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_five:
                    getPass("5");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_sex:
                    getPass("6");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_seven:
                    getPass("7");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_eight:
                    getPass("8");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_nine:
                    getPass("9");
                    break;

                case R.id.fragment_pay_user_sn_keyboard_del:
                    // True when currentIndex is 0 or more: the box at currentIndex is cleared,
                    // then the index drops by one. At -1 nothing is filled and the press is
                    // ignored, so the array is never indexed below 0.
                    if (currentIndex - 1 >= -1) {
                        tvList[currentIndex--].setText("");
                    }
                    break;
            }
        }
    };

    private void init(String price, String strPassword) {

    }

    /**
     * Accepts a digit only while currentIndex is -1 to 4, and pre-increments, so the digit lands
     * in boxes 0 to 5. Example: with four boxes filled currentIndex is 3, and the press writes box
     * 4 and leaves currentIndex at 4. Once box 5 is written, the watcher resets currentIndex to
     * -1.
     */
    public void getPass(String num) {
        if (currentIndex >= -1 && currentIndex < 5) {
            tvList[++currentIndex].setText(num);
        }

    }

    public void setCloseLinster(CloseLinster closeLinster) {
        this.closeLinster = closeLinster;
    }

    /**
     * Callback for the host; in this class only ivDismiss is called, from the close button, and
     * only if a listener was set.
     */
    public interface CloseLinster {
        void ivDismiss();

        void PayDetailonSuccess(String str);

        void PayDetailonError(String str);
    }
}
