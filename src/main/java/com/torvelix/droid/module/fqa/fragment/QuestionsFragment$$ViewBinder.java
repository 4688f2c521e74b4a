/*
 * Binds ten views of QuestionsFragment by id to its fields. Each lookup uses findRequiredView, so
 * a layout without one of these ids fails at bind time. The category row, the add-image button and
 * the submit view also get a debouncing click listener that forwards to target.onViewClicked,
 * where the view id picks the action. unbind nulls the same ten fields that bind sets.
 */
package com.torvelix.droid.module.fqa.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mengdie.catter.R;

public class QuestionsFragment$$ViewBinder<T extends QuestionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument only names the field and method in the error raised when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.tv_questions_title, "field 'mTvQuestionsTitle'");
    target.mTvQuestionsTitle = finder.castView(view, R.id.tv_questions_title, "field 'mTvQuestionsTitle'");
    view = finder.findRequiredView(source, R.id.rl_questions_select, "field 'mRlQuestionsSelect' and method 'onViewClicked'");
    target.mRlQuestionsSelect = finder.castView(view, R.id.rl_questions_select, "field 'mRlQuestionsSelect'");
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a fast double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_questions_content, "field 'mEtQuestionsContent'");
    target.mEtQuestionsContent = finder.castView(view, R.id.et_questions_content, "field 'mEtQuestionsContent'");
    view = finder.findRequiredView(source, R.id.et_questions_phone, "field 'mEtQuestionsPhone'");
    target.mEtQuestionsPhone = finder.castView(view, R.id.et_questions_phone, "field 'mEtQuestionsPhone'");
    view = finder.findRequiredView(source, R.id.rl_question_phone, "field 'mRlPhone'");
    target.mRlPhone = finder.castView(view, R.id.rl_question_phone, "field 'mRlPhone'");
    view = finder.findRequiredView(source, R.id.et_questions_email, "field 'mEtQuestionsEmail'");
    target.mEtQuestionsEmail = finder.castView(view, R.id.et_questions_email, "field 'mEtQuestionsEmail'");
    view = finder.findRequiredView(source, R.id.rl_question_email, "field 'mRlEmail'");
    target.mRlEmail = finder.castView(view, R.id.rl_question_email, "field 'mRlEmail'");
    view = finder.findRequiredView(source, R.id.rv_questions_pic, "field 'mRvQuestionsPic'");
    target.mRvQuestionsPic = finder.castView(view, R.id.rv_questions_pic, "field 'mRvQuestionsPic'");
    // This button shares onViewClicked with the other two clickable views; the handler tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.iv_questions_add, "field 'mIvQuestionsAdd' and method 'onViewClicked'");
    target.mIvQuestionsAdd = finder.castView(view, R.id.iv_questions_add, "field 'mIvQuestionsAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_question_sumbit, "field 'mQuestionSumbit' and method 'onViewClicked'");
    target.mQuestionSumbit = finder.castView(view, R.id.tv_question_sumbit, "field 'mQuestionSumbit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field keeps the fragment from holding views after its layout is gone.
    target.mTvQuestionsTitle = null;
    target.mRlQuestionsSelect = null;
    target.mEtQuestionsContent = null;
    target.mEtQuestionsPhone = null;
    target.mRlPhone = null;
    target.mEtQuestionsEmail = null;
    target.mRlEmail = null;
    target.mRvQuestionsPic = null;
    target.mIvQuestionsAdd = null;
    target.mQuestionSumbit = null;
  }
}
