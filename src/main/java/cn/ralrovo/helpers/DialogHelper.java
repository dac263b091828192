/*
 * Builds alert, list and text-input dialogs, which are shown at once, and spinner progress
 * dialogs, which are returned unshown. The two short showDialog overloads fill in defaults and
 * delegate to the full one. The full one adds only the parts given: an icon when its id is above
 * 0, a non-empty title, and each button only when its listener is non-null. The edit dialogs pass
 * the typed text to an OnSelectEditListener when OK is pressed.
 */
package cn.ralrovo.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

/**
 * dialog工具类
 *
 */
public class DialogHelper
{

    public static AlertDialog showDialog(Context context, String message, String sureBtnTitle,
                                         DialogInterface.OnClickListener sureListener, String cancelBtnTitle,
                                         DialogInterface.OnClickListener cancelListener)
    {
        // Two-button form: cancelable, with no icon and no title.
        return showDialog(context, -1, null, message, true,
                sureBtnTitle, sureListener, cancelBtnTitle, cancelListener);
    }

    public static AlertDialog showDialog(Context context, String message, String sureBtnTitle,
                                         DialogInterface.OnClickListener sureListener)
    {
        // One-button form: not cancelable, with no negative button.
        return showDialog(context, -1, null, message, false,
                sureBtnTitle, sureListener, null, null);
    }

    public static AlertDialog showDialog(Context context, int iconId, String title, String message, boolean cancel,
                                         String sureBtnTitle, DialogInterface.OnClickListener sureListener,
                                         String cancelBtnTitle, DialogInterface.OnClickListener cancelListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancel);
        // The -1 from the short overloads, or any id of 0 or less, leaves the icon off.
        if(iconId > 0)
        {
            builder.setIcon(iconId);
        }
        if(!TextUtils.isEmpty(title))
        {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A button title without a listener adds no button, so a null listener drops that button
        // entirely.
        if(sureListener != null)
        {
            builder.setPositiveButton(sureBtnTitle, sureListener);
        }
        if(cancelListener != null)
        {
            builder.setNegativeButton(cancelBtnTitle, cancelListener);
        }
        // show creates, displays and returns the dialog, so callers can dismiss it later.
        return builder.show();
    }

    public static AlertDialog showListDialog(Context context, String title, String[] array,
                                             DialogInterface.OnClickListener clickListener)
    {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(context);
        if(!TextUtils.isEmpty(title))
        {
            listDialog.setTitle(title);
        }
        // The listener's which argument is the index of the tapped entry in array, and a tap
        // closes the dialog.
        listDialog.setItems(array, clickListener);
        return listDialog.show();
    }

    public interface OnSelectEditListener
    {
        public void onSelect(String editString);
    }

    public static AlertDialog showEditDialog(Context context, String title,
                                             final OnSelectEditListener listener)
    {
        final EditText editText = new EditText(context);
        editText.setGravity(Gravity.CENTER);
        editText.setBackgroundColor(Color.WHITE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(editText);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Text is passed as typed, even when empty. There is no cancel button, but back
                // press still dismisses since cancelable keeps its default.
                listener.onSelect(editText.getText().toString());
            }
        });
        return builder.show();
    }

    public static AlertDialog showEditDialog(Context context, String title, int type,
                                             final OnSelectEditListener listener)
    {
        final EditText editText = new EditText(context);
        editText.setGravity(Gravity.CENTER);
        editText.setBackgroundColor(Color.WHITE);
        // type is a platform InputType value.
        editText.setInputType(type);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(editText);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onSelect(editText.getText().toString());
            }
        });
        return builder.show();
    }

    public static AlertDialog showEditDialog(Context context, String title, int type1, int type2,
                                             final OnSelectEditListener listener)
    {
        final EditText editText = new EditText(context);
        editText.setGravity(Gravity.CENTER);
        editText.setBackgroundColor(Color.WHITE);
        editText.setInputType(type1 | type2); // 设置能多行，密码，更多设置详见系统API
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(editText);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onSelect(editText.getText().toString());
            }
        });
        return builder.show();
    }

    public static ProgressDialog showProgressDialog(Context context, String message)
    {
        // Not cancelable and untitled.
        return showProgressDialog(context, false, null, message);
    }

    public static ProgressDialog showProgressDialog(Context context, boolean cancelable, String title, String message)
    {
        // Not shown here: the caller must call show and later dismiss.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(cancelable);
        // One flag controls both back-press cancel and cancel on an outside touch.
        progressDialog.setCanceledOnTouchOutside(cancelable);
        if(!TextUtils.isEmpty(title))
        {
            progressDialog.setTitle(title);
        }
        // A null or empty message falls back to a default loading text.
        if(TextUtils.isEmpty(message))
        {
            progressDialog.setMessage("加载中...");
        }
        else
        {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }
}
