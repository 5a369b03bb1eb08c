/*
 * Shows the ad layout with a skip label that counts down from 3, one step per second. Each tick is
 * a new CountDownRunnable posted on the label, which updates the text and schedules the next tick.
 * At zero, or when the label is tapped, finish() reports to the listener. isFinished makes that
 * report happen at most once, even if a tap and the end of the countdown both occur.
 */
package com.ixdetor.consignor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetor.consignor.R;

public class SplashAdFragment extends Fragment {

    private boolean isFinished = false;
    private FinishListener listener;
    private TextView mTvCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ad_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCount = view.findViewById(R.id.tv_count);
        mTvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Trace: the label shows "跳过 3", then 2, then 1, and the runnable holding 0 calls finish
        // about three seconds after the view is created.
        mTvCount.post(new CountDownRunnable(mTvCount, 3));
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    private void finish() {
        if (!isFinished) {
            isFinished = true;
            // If setListener was never called, finish only marks the fragment as done and nobody
            // is told.
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    private class CountDownRunnable implements Runnable {

        private TextView view;
        private int count;

        public CountDownRunnable(TextView view, int count) {
            this.view = view;
            this.count = count;
        }

        @Override
        public void run() {
            if (count == 0) {
                finish();
            } else {
                view.setText(String.format("跳过 %s", count));
                view.postDelayed(new CountDownRunnable(view, count - 1), 1000);
            }
        }
    }

    public interface FinishListener {
        void onFinish();
    }
}
