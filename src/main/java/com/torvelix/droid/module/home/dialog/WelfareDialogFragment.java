/*
 * Shows a full-width dialog whose time line comes from the "welfare" argument and whose title is a
 * string resource with a coloured span; tapping the bottom area closes it. onCreate reads the
 * argument first. onCreateDialog then inflates the layout, binds the views and fills them, and
 * onStart widens the window once the dialog exists.
 */
package com.torvelix.droid.module.home.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.torvelix.droid.base.BaseDialogFragment;
import com.mengdie.catter.R;

public class WelfareDialogFragment extends BaseDialogFragment {

	@Bind(R.id.tv_welfare_title)
	TextView mTvWelfareTitle;
	@Bind(R.id.tv_welfare_time)
	TextView mTvWelfareTime;

	private String welfare;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, welfare stays null and the time view shows empty text.
		if (!EmptyUtils.isEmpty(getArguments())) {
			welfare = getArguments().getString("welfare");
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_welfare, null);
		builder.setView(v);
		// Binding must come before updateContent, because it assigns the two text fields that
		// updateContent writes to.
		ButterKnife.bind(this, v);

		updateContent();

		return builder.create();
	}

	private void updateContent() {

		mTvWelfareTime.setText(welfare);
		SpannableString spanString = new SpannableString(getActivity().getResources().getString(R.string.regist_tips));
		// Characters at indices 6 to 10 of regist_tips are coloured, since the end index 11 is
		// exclusive. Every localized version of that string must have at least 11 characters, or
		// setSpan throws IndexOutOfBoundsException.
		spanString.setSpan(new ForegroundColorSpan(Color.rgb(237, 201, 80)), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvWelfareTitle.setText(spanString);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs after super.onStart has shown the dialog, then sets the window's width to
		// match the parent and its gravity to the right.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.RIGHT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
	}

	@OnClick(R.id.ll_dialog_bottom)
	public void onViewClicked() {
		dismiss();
	}
}
