/*
 * Edit text widget that strips formatting from pasted text by rewriting the clipboard as plain
 * text before the normal paste runs. onTextContextMenuItem catches the paste action and calls
 * onTextPaste, which replaces the primary clip with its plain-text form through copyToClipBoard.
 * The superclass then performs the paste, so it reads the rewritten clip.
 */
package com.welvalor.somfy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextPaste extends AppCompatEditText {

    private final Context context;

    public EditTextPaste(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextPaste(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EditTextPaste(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Replaces the clipboard content with plain text before pasting.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the paste action is intercepted; every other menu id passes to the superclass
        // unchanged.
        if (id == android.R.id.paste) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the platform's own plain-text paste action is used in place of the
                // ordinary paste.
                id = android.R.id.pasteAsPlainText;
            } else {
                onTextPaste();
            }
            onTextPaste();
        }

        return super.onTextContextMenuItem(id);
    }

    /**
     * Each clip item is coerced to text and written back as a new plain clip. With several items,
     * each write replaces the one before, so the last non-null item is what stays on the
     * clipboard.
     */
    public void onTextPaste() {
        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = clip.getPrimaryClip();

        if (data != null) {
            for (int ii = 0; ii < data.getItemCount(); ii++) {
                CharSequence text = data.getItemAt(ii).coerceToText(getContext());
                if (text instanceof Spanned) {
                    // toString drops the spans and keeps only the characters.
                    text = ((Spanned) text).toString();
                }

                if (text != null) {
                    copyToClipBoard(getContext(), text);
                }
            }
        }
    }

    public static void copyToClipBoard(Context context, CharSequence text) {
        ClipData clipData = ClipData.newPlainText("rebase_copy", text);
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(clipData);
    }
}
