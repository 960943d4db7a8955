// Stand-in for Rong Cloud's io.rong.imkit.utilities.OptionsPopupDialog (IM UI kit, not served): a list of options
// in a dialog; a click tells the listener which one.
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class OptionsPopupDialog {
    private final Context mContext;
    private final String[] mItems;
    private OnOptionsItemClickedListener mListener;

    private OptionsPopupDialog(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    public static OptionsPopupDialog newInstance(Context context, String[] items) {
        return new OptionsPopupDialog(context, items);
    }

    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(mContext).setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onOptionsItemClicked(which);
            }
        }).show();
    }

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }
}
