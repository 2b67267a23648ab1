/*
 * Builds a fresh PopupMenu on each show from the items added so far, giving each entry its list
 * index as both id and order. A click is mapped back to that index for the callback.
 */
package com.belralia.filelock.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.belralia.filelock.ui.ItemActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu at the view it is shown on. The chosen item's index, in the order the items were
 * added, goes to listener.
 */
public final class ActionMenu implements PopupMenu.OnMenuItemClickListener {
    public ItemActionCallback listener;
    private final Context context;
    private final List<ActionMenuItem> items = new ArrayList<ActionMenuItem>();

    public ActionMenu(Context context) {
        this.context = context;
    }

    public void addItem(ActionMenuItem item) {
        items.add(item);
    }

    public void show(View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < items.size(); i++) {
            popup.getMenu().add(0, i, i, items.get(i).title);
        }
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (listener != null) {
            // getItemId is the index given at show time, so the first item added reports 0. With
            // no listener set, the click is still consumed.
            listener.onAction(item.getItemId());
        }
        return true;
    }
}
