/*
 * Input dialog with a title, an optional label and a text field, built through the nested Builder.
 * The Builder creates the dialog and inflates its layout in its constructor, its setters configure
 * the views, and create() hands out that same instance. The confirm button passes the field's
 * current text to a PositiveCallback and leaves the dialog open. The cancel button dismisses the
 * dialog first and then calls its listener. show() focuses the field and puts the cursor after any
 * preset text.
 */
package com.calrenix.wawa.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenix.wawa.R;

public class InputDialog extends Dialog {

    /**
     * Private, so instances come only from Builder, which also sets the content view that the
     * setters below look up by id.
     */
    private InputDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Like the other instance setters, this looks the view up on each call, so it works only after
     * Builder has set the content view.
     */
    public void setInputText(String text) {
        EditText inputText = findViewById(R.id.input);
        inputText.setText(text);
    }

    public void setLabel(String text) {
        TextView label = findViewById(R.id.label);
        label.setText(text);
        label.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setText(title);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the field is in a showing window when it requests focus.
        // setSelection places the cursor after the last character, for example at index 5 for the
        // preset text "hello".
        EditText editText = findViewById(R.id.input);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    public static class Builder {

        private TextView mTitle;
        private TextView mLabel;
        private EditText mInputText;
        private TextView mCancel;
        private TextView mConfirm;
        /**
         * Created in the constructor, so every setter acts on one instance and repeated create()
         * calls return the same dialog.
         */
        private InputDialog mDialog;
        private View mLayout;

        public Builder(Context context) {
            mDialog = new InputDialog(context, R.style.dialog2);
            mDialog.setContentView(R.layout.dialog_input);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mTitle = mDialog.findViewById(R.id.title);
            mLabel = mDialog.findViewById(R.id.label);
            mInputText = mDialog.findViewById(R.id.input);
            mCancel = mDialog.findViewById(R.id.cancel_btn);
            mConfirm = mDialog.findViewById(R.id.confirm_btn);
        }

        public InputDialog create() {
            return mDialog;
        }

        public Builder setInputType(int type) {
            mInputText.setInputType(type);
            return this;
        }

        public Builder setLabel(String title) {
            mLabel.setText(title);
            mLabel.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Dismisses before invoking the listener, so the listener runs with the dialog already
         * dismissed.
         */
        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mCancel.setText(text);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    listener.onClick(v);
                }
            });
            return this;
        }

        /**
         * Unlike the negative button, confirm does not dismiss. The callback receives the text as
         * it is at click time and must close the dialog itself if that is wanted.
         */
        public Builder setPositiveButton(CharSequence text, final PositiveCallback callback) {
            mConfirm.setText(text);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(mInputText.getText().toString());
                }
            });
            return this;
        }

        public Builder setTitle(String title) {
            mTitle.setText(title);
            return this;
        }
    }

    public interface PositiveCallback {
        void onClick(String text);
    }
}
