// Stand-in for the outside city chooser: a popup list of PlaceManager's cities; a destination
// picker (selectType 2) offers nationwide (code 0) first.
package com.xiwei.commonbusiness.citychooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdetor.consignor.R;
import com.xiwei.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.ymm.lib.commonbusiness.ymmbase.place.Place;
import com.ymm.lib.commonbusiness.ymmbase.place.PlaceManager;

import java.util.ArrayList;
import java.util.List;

public class PlaceSinglePickerHelper {
    public interface OnPickListener {
        void onPick(Place place);

        void onShow();

        void onDismiss();
    }

    private final PopupWindow mPopup;
    private OnPickListener mListener;

    public PlaceSinglePickerHelper(Context context, PlaceSinglePickerParams params) {
        final List<Place> places = new ArrayList<>();
        if (params.selectType == 2) {
            places.add(new Place(0, context.getString(R.string.common_nationwide)));
        }
        places.addAll(PlaceManager.getInstance(context).getPlaces());
        List<String> names = new ArrayList<>();
        for (Place place : places) {
            names.add(place.getShortName());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        mPopup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOnDismissListener(() -> mListener.onDismiss());
        list.setOnItemClickListener((parent, view, position, id) -> {
            mPopup.dismiss();
            mListener.onPick(places.get(position));
        });
    }

    public void setFocusable(boolean focusable) {
        mPopup.setFocusable(focusable);
    }

    public void setOnPickListener(OnPickListener listener) {
        mListener = listener;
    }

    public void toggle(View anchor) {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        } else {
            mPopup.showAsDropDown(anchor);
            mListener.onShow();
        }
    }

    public void hideView() {
        mPopup.dismiss();
    }
}
