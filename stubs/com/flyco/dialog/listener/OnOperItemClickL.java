// Stand-in for the FlycoDialog library's OnOperItemClickL: the item callback of ActionSheetDialog,
// called with the dialog's ListView, the item view, the item's position and its id (= position).
package com.flyco.dialog.listener;

import android.widget.AdapterView;
import android.view.View;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
