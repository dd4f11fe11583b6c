/*
 * Wraps an Android PopupMenu anchored to a view. The constructor inflates the given menu resource
 * into the popup and installs one internal click handler. That handler forwards each tapped item
 * to whatever OnMenuItemClickListener is stored at that moment. Callers chain
 * setOnMenuItemClickListener and then call show.
 */
package com.midador.onlinetcs.helpers;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class ContextMenu {

    Context context;

    public ContextMenu(Context context, View actionView, int menuResource){
        this.context = context;
        popupMenu = new PopupMenu(context, actionView);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        //Inflating the Popup using xml file
        menuInflater.inflate(menuResource, popupMenu.getMenu());

        //registering popup with OnMenuItemClickListener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // The listener field is read at click time, so a listener set after construction still
            // receives clicks, and with none set the tap is ignored. Returning false reports the
            // click as not consumed.
            public boolean onMenuItemClick(MenuItem item) {
                if(menuItemClickListener != null){
                    menuItemClickListener.onItemClick(item);
                }
                return false;
            }
        });
    }

    PopupMenu popupMenu;

    public interface OnMenuItemClickListener{
        void onItemClick(MenuItem item);
    }
    OnMenuItemClickListener menuItemClickListener;

    public ContextMenu setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener){
        this.menuItemClickListener = menuItemClickListener;
        return this;
    }

    public void show(){
        popupMenu.show();
    }
}
