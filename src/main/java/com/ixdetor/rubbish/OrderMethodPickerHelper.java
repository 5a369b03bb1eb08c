/*
 * Offers sort orders as a single-choice list in a full-width drop-down popup and reports the
 * chosen OrderMethodBean. The constructor lists the titles, checks the selected one and wires item
 * clicks and dismissal. toggle opens the popup under an anchor or closes it. Every callback goes
 * straight to the listener, so setOnPickListener must be called before toggle or any pick.
 */
package com.ixdetor.rubbish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class OrderMethodPickerHelper {
    public interface OnPickListener {
        void onPick(OrderMethodBean orderMethodBean);

        void onShow();

        void onDismiss();
    }

    private final PopupWindow mPopup;
    private final ListView mListView;
    private OnPickListener mListener;

    public OrderMethodPickerHelper(Context context, OrderMethodBean selected, final List<OrderMethodBean> methods, View unused) {
        List<String> titles = new ArrayList<>();
        for (OrderMethodBean method : methods) {
            titles.add(method.getOrderTitle());
        }
        mListView = new ListView(context);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, titles));
        mListView.setItemChecked(titles.indexOf(selected.getOrderTitle()), true);
        mPopup = new PopupWindow(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOnDismissListener(() -> mListener.onDismiss());
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissing first means a pick reports onDismiss as well as onPick.
            mPopup.dismiss();
            mListener.onPick(methods.get(position));
        });
    }

    public void setFocusable(boolean focusable) {
        mPopup.setFocusable(focusable);
    }

    public void setOnPickListener(OnPickListener listener) {
        mListener = listener;
    }

    public void toggle(View anchor) {
        // A toggle while the popup is showing closes it, which reports onDismiss instead of
        // onShow.
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        } else {
            mPopup.showAsDropDown(anchor);
            mListener.onShow();
        }
    }
}
