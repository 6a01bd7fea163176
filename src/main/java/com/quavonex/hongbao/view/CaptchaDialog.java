/*
 * Shows a random four-digit code and checks the typed text against it. newCode draws a code, shows
 * it and clears the input. check dismisses the dialog on a match; otherwise it shows the error and
 * replaces the code. Tapping the code also draws a new one, and touches outside do not close the
 * dialog.
 */
package com.quavonex.hongbao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavonex.hongbao.R;

import java.util.Locale;
import java.util.Random;

/**
 * Asks the user to type a four-digit code before a cash withdrawal; a wrong answer gets a new
 * code, the right one closes the dialog.
 */
public class CaptchaDialog extends Dialog {

    private final Random random = new Random();
    private String code;
    private TextView codeView;
    private TextView errorView;
    private EditText inputView;

    public CaptchaDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_captcha);
        setCanceledOnTouchOutside(false);
        codeView = findViewById(R.id.captcha_code);
        errorView = findViewById(R.id.captcha_error);
        inputView = findViewById(R.id.captcha_input);
        codeView.setOnClickListener(v -> newCode());
        findViewById(R.id.captcha_confirm).setOnClickListener(v -> check());
        newCode();
    }

    private void newCode() {
        // nextInt(10000) gives 0 to 9999, and padding makes 42 show as "0042".
        code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codeView.setText(code);
        inputView.setText("");
    }

    private void check() {
        // The input is trimmed, so " 0042 " matches "0042".
        if (code.equals(inputView.getText().toString().trim())) {
            dismiss();
        } else {
            errorView.setVisibility(View.VISIBLE);
            newCode();
        }
    }
}
