/*
 * Modal dialog for entering a user name. The constructor inflates the layout and wires both
 * buttons, setUserName pre-fills the field, and each button hands the dialog to the caller's
 * ClickListener instead of closing it. The commit button also passes the trimmed text.
 */
package com.peldadex.shell.ui.personal.editinfo;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldadex.shell.R;

public class InputUserNameDialog extends Dialog implements View.OnClickListener {

    private EditText et_user_name;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_commit;
    private ClickListener clickListener;
    private String userName;

    public InputUserNameDialog(Context context) {
        this(context, R.style.dialog);
    }

    public InputUserNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        // Back press and touches outside cannot close it, so the listener's callbacks are the only
        // way out, and the listener must dismiss the dialog itself.
        setCancelable(false);
    }

    private void initView() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_input_user_name, null);
        et_user_name = (EditText) inflate.findViewById(R.id.et_user_name);
        tv_dialog_cancel = (TextView) inflate.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_commit = (TextView) inflate.findViewById(R.id.tv_dialog_commit);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_commit.setOnClickListener(this);
        setContentView(inflate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                if (clickListener != null) {
                    clickListener.onCannel(this);
                }
                break;
            case R.id.tv_dialog_commit:
                // Trimmed, so text made only of spaces reaches onCommit as an empty string.
                // Nothing here rejects it.
                String input = getInput();
                if (clickListener != null) {
                    clickListener.onCommit(this, input);
                }
                break;
        }
    }

    /**
     * Views exist once the constructor has run, so this may be called right after creating the
     * dialog. Null or empty leaves the field unchanged. The cursor goes to the end, so "abc" puts
     * the selection at 3.
     */
    public InputUserNameDialog setUserName(String userName) {
        this.userName = userName;
        if (!TextUtils.isEmpty(userName)) {
            et_user_name.setText(userName);
            et_user_name.setSelection(userName.length());
        }
        return this;
    }

    public InputUserNameDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public String getInput() {
        return et_user_name.getText().toString().trim();
    }

    /**
     * Each callback receives the dialog so the caller can dismiss it or keep it open, for example
     * after rejecting the input.
     */
    public interface ClickListener {

        void onCannel(Dialog dialog);

        void onCommit(Dialog dialog, String input);
    }
}
