/*
 * Builds an AlertDialog through a fluent wrapper around AlertDialog.Builder. The setters record
 * the title, cancelability, an inflated content view and button handlers, and show() creates the
 * dialog and then applies the settings that need the live dialog. The content view inflated by
 * addView is shared state: it is handed to every button callback and to the after-shown callback
 * so they can read the dialog's widgets. addView must run before show, and the three-argument
 * setPositiveButton relies on show() to attach its real handler.
 */
package com.midador.onlinetcs.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class CustomDialog {

    private View customView;
    Context context;
    android.app.AlertDialog.Builder builder;

    public CustomDialog(Context context, boolean useTitle){
        this.context = context;
        builder = new android.app.AlertDialog.Builder(context,0);
        builder.setInverseBackgroundForced(true);
        AlertDialog dialog = builder.create();
        if(!useTitle){
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public CustomDialog setCancelable(boolean cancelable){
        builder.setCancelable(cancelable);
        return this;
    }

    boolean transparentBg = false;

    public CustomDialog setTransparentBg(){
        transparentBg = true;
        return this;
    }

    public CustomDialog setTitle(String title){
        builder.setTitle(title);
        return this;
    }

    /**
     * The context must be an Activity, because the cast fails otherwise. The layout is inflated
     * without a parent and bound at once, before the dialog exists, so bind can fill widgets but
     * cannot reach the dialog.
     */
    public CustomDialog addView(int viewId, UIBindListener onUIViewBind){
        customView = ((Activity) context).getLayoutInflater().inflate(viewId, null, false);
        builder.setView(customView);
        if(onUIViewBind != null){
            onUIViewBind.bind(customView);
        }
        return this;
    }

    /**
     * This is a standard builder button, and AlertDialog closes itself after the click, so the
     * callback cannot keep it open. If addView was never called, the callback gets a null view.
     */
    public CustomDialog setPositiveButton(String btnName, OnClickListener onPositiveClickListener){
        builder.setPositiveButton(btnName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(onPositiveClickListener != null){
                    onPositiveClickListener.onClick(dialogInterface,customView);
                }
            }
        });
        return this;
    }

    OnClickListener positiveClickListener;
    boolean autoDismiss = true;

    /**
     * An empty builder handler is registered only so the button is created, and the stored
     * listener and flag are applied in show(). There the button's click handler is replaced, which
     * skips the builder's automatic dismissal. With autoDismiss false the dialog stays open until
     * the callback closes it, for example after validating input.
     */
    public CustomDialog setPositiveButton(String btnName, OnClickListener onPositiveClickListener, boolean autoDismiss){
        this.positiveClickListener = onPositiveClickListener;
        this.autoDismiss = autoDismiss;
        builder.setPositiveButton(btnName, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return this;
    }

    public CustomDialog setNegativeButton(String btnName, OnClickListener onNegativeClickListener){
        builder.setNegativeButton(btnName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(onNegativeClickListener != null){
                    onNegativeClickListener.onClick(dialogInterface,customView);
                }else {
                    dialogInterface.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Buttons exist only once the dialog is shown, so the positive override must come after
     * builder.show(). Example: setPositiveButton("Save", l, false) followed by show() leaves the
     * dialog open after Save is tapped, until l dismisses it.
     */
    public AlertDialog show(){
         AlertDialog dialog = builder.show();

        if(transparentBg){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (positiveClickListener != null){
            Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positiveClickListener.onClick(dialog, customView);
                    if(autoDismiss){
                        dialog.dismiss();
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * Performs the same steps as show(), then calls afterShown with the content view and the
     * dialog, and returns nothing.
     */
    public void show(AfterDialogShownListener afterDialogShownListener){
        AlertDialog dialog = builder.show();
        if(transparentBg){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (positiveClickListener != null){
            Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positiveClickListener.onClick(dialog, customView);
                    if(autoDismiss){
                        dialog.dismiss();
                    }
                }
            });
        }

        if(afterDialogShownListener != null){
            afterDialogShownListener.afterShown(customView,dialog);
        }
    }

    public interface AfterDialogShownListener{
        public void afterShown(View dialogView, AlertDialog dialog);
    }

    public interface UIBindListener{
        public void bind(View dialogView);
    }

    public interface OnClickListener{
        public void onClick(DialogInterface dialog, View dialogView);
    }
}
