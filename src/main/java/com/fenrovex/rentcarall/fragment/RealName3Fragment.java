/*
 * Final screen of real-name certification, whose close button reports success to the host activity
 * and then finishes it. The host is captured in onAttach, which throws if it does not implement
 * OnFragmentInteractionListener, and released in onDetach.
 */
package com.fenrovex.rentcarall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrovex.rentcarall.R;

/**
 * 实名认证第三步：认证完成
 * Activities that contain this fragment must implement the
 * {@link RealName3Fragment.OnFragmentInteractionListener} interface.
 */
public class RealName3Fragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it holds a value only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    public RealName3Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_name3, container, false);
        view.findViewById(R.id.btnRealNameClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports first and finishes second, so the listener runs while the activity is
                // still alive; it receives the string 成功 (success).
                mListener.onFragmentInteraction3("成功");
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Fails at attach time, so a host of the wrong type is caught before any click.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached fragment does not keep the activity alive.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction3(String result);
    }
}
