/*
 * Methods FeedbackPresenter uses to read the question text and the picture grid.
 */
package com.peldadex.shell.ui.personal.help;

import com.peldadex.shell.ui.base.BaseView;

public interface IFeedbackView extends BaseView {
    String getFeedbackQuestionString();
    FeedbackPictureView getPictureView();
}
